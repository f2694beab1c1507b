package com.alrarix.install.common;

import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * status follows only directory deletes: it is STARTED just before deleteDirectory and FINISHED
 * after it returns. A file delete or a missing source leaves it NOT_STARTED, and if
 * deleteDirectory throws it stays STARTED.
 */
public class DeleteFileAction extends AsynchronousWizardAction implements Runnable {
    private String source = "$P(beanProduct.installLocation)";
    private boolean onlyIfDirEmpty = false;// if onlyIfDirEmpty is true, then no sub dir can exist, not only no files
    private boolean deleteSubDirectories = true;
    private String busyMessage = "";
    public final int NOT_STARTED = 0;
    public final int STARTED = 1;
    public final int FINISHED = 2;
    private transient int status = NOT_STARTED;
    /*** Default Constructor */
    public DeleteFileAction(){
    }
    
    public void build( WizardBuilderSupport support ) {
    	// Create a Class object for the WizardBean being built
    	// all custom wizard builders need to do this.  The argument
    	// to the putClass() method is the fully-qualified class name.
    	System.out.println("enter DeleteFileAction.build");
    	try{
    		support.putClass( getClass().getName() );
    		support.putRequiredService("fileService");
    	}catch(IOException e){
    		logEvent(this, "err", e);
    	}
    	
        System.out.println("leave DeleteFileAction.build");
    }
    
    
	/*** Deletes the source directory or file */
	public void execute( WizardBeanEvent evt ){
	    // directoryName is set before the try, so the catch can name the path even if getService
	    // fails.
	    String directoryName = source;
		try{
			FileService fileService = (FileService)getService("fileService");
			RunnableWizardBeanState state = ( RunnableWizardBeanState )getState();

			// Title and status text are set only when busyMessage is non-empty. The message is
			// resolved and then normalized like a file name.
			if(busyMessage != null && busyMessage.length() != 0){
                state.setTitle("Deleting files ...");
			    
    			String message = fileService.normalizeFileName(resolveString(busyMessage));
    			state.setStatusDescription( message );
    			logEvent(this, "dbg", "busyMessage when deleting file: "+ directoryName +" is: "+message);
            } else {
                logEvent(this, "dbg", "No busyMessage when deleting file: "+ directoryName);
            }
			
			status = NOT_STARTED;
			directoryName = resolveString(directoryName);

			// The directory check comes first. A path that is neither a directory nor an existing
			// file is skipped without a log entry.
			if(fileService.isDirectory(directoryName)){
			    status = STARTED;
				logEvent(this, "dbg", "Delete dir: "+directoryName +" "+onlyIfDirEmpty +" "+deleteSubDirectories);
			    fileService.deleteDirectory(directoryName, onlyIfDirEmpty, deleteSubDirectories);
			    status = FINISHED;
			} else if (fileService.fileExists(directoryName)) {
				logEvent(this, "dbg", "Delete file: "+directoryName);
				fileService.deleteFile(directoryName);
			}
		} catch(Exception e){
		    // Failures are logged as a warning and swallowed, so the wizard continues.
		    e.printStackTrace();
		    logEvent(this, "wrn", "Can not remove the file or directory: " +directoryName);
			logEvent(this, "err", e);
		}	
    }

    /**
     * run() is implemented because DeleteFileAction implements Runnable.
     * The action is not used in the thread way, so run() is not supposed
     * to be called.  */

    public void run() {
        // Only logs; execute does all the work.
        logEvent(this, "wrn", "Unexpected: DeleteFileAction.run is triggered");
    }



	/*** Sets the file or directory to delete; a null value is replaced
	* by "invalidDirectory".
	  */
public void setSource( String s ){
    if(s != null){
        source = s.trim();
    } else {
        source = "invalidDirectory";
    }
}
public String getSource() {
    return source;
}
public boolean getOnlyIfDirEmpty(){
	return onlyIfDirEmpty;
}
public void setOnlyIfDirEmpty(boolean onlyIfDirEmpty){
	this.onlyIfDirEmpty = onlyIfDirEmpty;
}
public boolean getDeleteSubDirectories(){
    return deleteSubDirectories;
}
public void setDeleteSubDirectories(boolean deleteSubDirectories) {
    this.deleteSubDirectories = deleteSubDirectories;
}
public String getBusyMessage() {
    return busyMessage;
}

public void setBusyMessage(String message) {
    busyMessage = message;
}

public int getStatus() {
    return status;
}

public void setStatus(int status) {
    this.status = status;
}
}
