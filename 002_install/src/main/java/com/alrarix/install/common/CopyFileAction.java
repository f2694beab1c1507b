package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * This is a subset of the function of CopyFilesAction,
 * just copy one file to another and backup original 
 * dest file if needed.
 *
 */
public class CopyFileAction extends WizardAction
{

    public void build(WizardBuilderSupport builder) {
        try {
	    builder.putClass(getClass().getName());
	    builder.putRequiredService("fileService");
	}
	catch(IOException e) {
	    logEvent(this, "err", e); 
	} 
    } // build



    /**
     * Copy source file to destination:
     * -if orignal dest file exists: rename to dest prepended with "orig_"
     */
    public void execute(WizardBeanEvent evt) {
	FileService fs = null;

	// Any failure is logged only. If the move succeeded but the copy fails, only the orig_ file
	// remains.
	try {
	    logEvent(this, "dbg", "Enter copy(" + source + " to " + destination + ")");

	    fs = (FileService)getService("fileService");
			
            // need to resolve the variables in directory before using them
    	    source = fs.normalizeFileName(resolveString(source));
            // Resolved and normalized in place, so a later execute reuses the resolved paths.
            destination = fs.normalizeFileName(resolveString(destination));


            // An existing destination is copied in its own directory: "C:\x\cygwin1.dll" to
            // "C:\x\orig_cygwin1.dll", so a failed copy below leaves it in place.
            if (needBackup) {
		if (fs.fileExists(destination)) {
                    String origFileName = getOrigFileName(destination);
            	    logEvent(this, "dbg", destination + " already exists, will be copied to " + origFileName); 
        	    fs.copyFile(destination, origFileName, true);
                } else {
            	    logEvent(this, "dbg", destination + " does not exist"); 
        	    
		}

	    } else {
        	logEvent(this, "dbg", destination + " does not need backup");
	    } 
        

	    logEvent(this, "dbg", "copying... src = " + source + " dest = " + destination);
	    fs.copyFile(source, destination, true);

        } catch (Exception e) {
           e.printStackTrace();
	   logEvent(this, "err", e);     
        }
    } // execute




    private String getOrigFileName(String destPath) {
        String origName = "";
     	// Splits on the platform file.separator. Without a separator, the whole path is the base
     	// name and the directory part is empty, giving "orig_<path>".
     	int sepPos = destPath.lastIndexOf(fileSep);
	String baseName = destPath;
	String dirName = "";
	if (sepPos >= 0) {
            baseName = destPath.substring(sepPos + 1);
	    dirName = destPath.substring(0, sepPos + 1); 
        }
	logEvent(this, "dbg", "basename of " + destPath + " is:" + baseName); 
	logEvent(this, "dbg", "dirname of " + destPath + " is:" + dirName); 
	origName = dirName + "orig_" + baseName; 
        return origName;
    } // getOrigFileName


   /**
    * The defaults use backslashes and $E(QNX_HOST). Both are resolved and normalized only in
    * execute.
    */
   private String source = "$E(QNX_HOST)\\usr\\qde\\eclipse630\\newfiles\\cygwin1.dll";  // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(copyfile,source) tags=(source,file) desc=(the source file to copy. It can be a singlefile or an directory.)
   private String destination = "$E(QNX_HOST)\\usr\\bin\\cygwin1.dll";        // $FLEX-OPTIONS$ $CONFIG_MANAGER$ categories=(copyfile,destination) tags=(destination) desc=(the destination file to copy to.)

   private boolean needBackup = true;
   private String fileSep = System.getProperty("file.separator");

   public String getSource() {
        return source;
   }
    
   public void setSource(String source) {
        this.source = source;
   }
   
   public String getDestination() {
        return destination;
   }
   
   public void setDestination(String destination) {
        this.destination = destination;
   }
   
   public boolean getNeedBackup() {
        return needBackup;
   }
   
   public void setNeedBackup(boolean backup) {
        this.needBackup = backup;
   }

}
