package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

public class DirWritableCondition extends WizardBeanCondition {
    /**
     * Default directory; the $E(WINDIR) placeholder is expanded by resolveString when the
     * condition is evaluated.
     */
    private String directoryName = "$E(WINDIR)\\Fonts"; 
    
    /*
     * Returns the directory to check
     */
    public String getDirectoryName()
    {
        return directoryName;
    }
    
    public void setDirectoryName(String s){
        directoryName = s;
    }

    /*
     * This method is responsible for returning a String describing what this
     * condition is evaluating...that is used as part of the log message that
     * indicates whether or not installation actions will be skipped 
     *
     * @return a String describing this bean's true/false state
     * @see evaluate()
     */
    public String describe(){
    	// Reports writable only when getEvaluate() returns 1.
    	if ( getEvaluate() == 1 ){
    	    return directoryName + " writable by current user";
        }else{
            return directoryName + " not writable by current user";
        }
    }

    /*
     * This method is responsible for returning a String which is the default
     * name of this condition bean.
     *
     * @return a String representing the default name
     */
    public String defaultName(){
        return "DirWritableCondition";
    }
    public void build( WizardBuilderSupport support ){
        // Create a Class object for the WizardBean being built
        // all custom wizard builders need to do this.  The argument
        // to the putClass() method is the fully-qualified class name.
        System.out.println("enter DirWritableCondition.build");
        try{
            support.putClass( getClass().getName() );
    		support.putRequiredService("fileService");
        }catch(Exception e){
        	logEvent(this, "err", e);
        }
    
        System.out.println("leave DirWritableCondition.build");
    }

    /**
     * True if the resolved directory exists and is writable.
     */
    public boolean evaluateTrueCondition(){
        boolean conditionResult = false; 
    	
        try {
	        FileService fileService = ( FileService ) ( getWizardBean().getServices().getService( "fileService" ) );
	        String resolvedDirName = getWizardBean().getServices().resolveString(this.directoryName);
	        
	    	
	        // The existence check runs first, and both checks must hold for true.
	        if(fileService.fileExists(resolvedDirName) && fileService.isDirectoryWritable(resolvedDirName) ) {
	            logEvent(this, "dbg", "directory "+resolvedDirName + " exists and  it is writable");
	            conditionResult = true; 
	        } else {
	            logEvent(this, "dbg", "directory "+resolvedDirName + " either does not exist or it is NOT writable");
	            conditionResult = false;
	        }
    	} catch (Exception e){
			e.printStackTrace();
    		logEvent(this, "err", e);
        }
        // Logs the unresolved name, with placeholders still in it.
        logEvent(this, "dbg", "DirWritableCondition (" + directoryName + ")" + " returns "+ conditionResult);
        return conditionResult;
    }
}
