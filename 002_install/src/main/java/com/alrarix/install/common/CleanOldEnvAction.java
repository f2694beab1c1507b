package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

/**
 * This class is used to clean qnx envs in current OS.
 * Currently, it only cleans qnx entries in the PATH env var.
 *
 * @devdoc.level public
 * @see WizardBean
 * @see WizardAction
 */
public class CleanOldEnvAction extends WizardAction
{
    public CleanOldEnvAction() {
    } // constructor

    public void build(WizardBuilderSupport builder) {
        System.out.println("enter CleanOldEnvAction.build");
        try {
	    builder.putClass(getClass().getName());
	    builder.putRequiredService("fileService");
	    builder.putRequiredService("systemUtilService");
	}
	catch(IOException e) {
	    logEvent(this, "err", e);    
	} 
        System.out.println("leave CleanOldEnvAction.build");
    } // build



    /**
     * Convert drive letter to capital letter for windows path string. 
     *
     * Every character directly before a ':' is converted to upper case.
     *
     */
     public String normalizeDriveLetters(String pathStr) {
        int i = 0;
       	StringBuffer sb = new StringBuffer(pathStr);
       	
			
       	// i is incremented before the check, so indices run from 1 and a ':' at index 0 is left
       	// alone. "c:\a;d:\b" becomes "C:\a;D:\b".
       	while (i < sb.length() - 1) {
		i++;
       	    if (sb.charAt(i) == ':') {
		sb.setCharAt(i-1, Character.toUpperCase(sb.charAt(i-1)));
       	    } // if
       	} // while
	 logEvent(this, "dbg", "normalizeDriveLetter() returns = " + sb);       	
       	return sb.toString();
       	
     } // normalizeDriveLetters



    /**
     * Runs command. Gets the $QNX_TARGET file name and derives the QNX base
     * directory from it (the part before "target/qnx6"), then removes every
     * $PATH entry starting with that base and updates environment variable $PATH.
     *
     * @param event event that triggered action
     */
    public void execute(WizardBeanEvent event) {
        // A failure before setEnvironmentVariable leaves PATH unchanged; it is logged only.
        try {
	    SystemUtilService sus = (SystemUtilService)getService("systemUtilService");
	    FileService fs = (FileService)getService("fileService");

            String qnxTarget = null;
            String oldPath = null;
      	    String fileSeparator=System.getProperty("file.separator");
	    String osName = System.getProperty("os.name");

            // Overwrites the delimiter field on every run. The field's initial ";" is never used
            // by execute.
            if (osName.toLowerCase().indexOf("windows") >= 0) {
        	delimiter = ";";
            } else {
        	delimiter = ":";
	    }

            logEvent(this, "dbg", "delimiter = " + delimiter);
            qnxTarget = sus.getEnvironmentVariable("QNX_TARGET");
            logEvent(this, "dbg", "QNX_TARGET = " + qnxTarget);
	    // With QNX_TARGET unset, PATH is left untouched.
	    if (qnxTarget == null) {
                return;
            }
            qnxTarget = qnxTarget.trim();
            oldPath = sus.getEnvironmentVariable("PATH");
            logEvent(this, "dbg", "original PATH = " + oldPath);
	    if (oldPath == null) {
	        logEvent(this, "dbg", "path == null, return");
                return;
            }
            oldPath = oldPath.trim();

            // Both values are normalized the same way so that the substring search below can
            // match.
            qnxTarget = fs.normalizeFileName(qnxTarget);
            oldPath = fs.normalizeFileName(oldPath);

      	    // The QNX base is everything before "<sep>target<sep>qnx6", e.g.
      	    // "C:\QNX630\target\qnx6" gives "C:\QNX630".
      	    int endPos = qnxTarget.lastIndexOf(fileSeparator + "target" + fileSeparator  + "qnx6");

            String qnxBase =  qnxTarget.substring(0, endPos);
	    if (osName.toLowerCase().indexOf("windows") >= 0) {
		// On Windows, the drive letter could be mixture of upper/lowercase.
        	logEvent(this, "dbg", "normalizing drive letters"); 
	        oldPath = normalizeDriveLetters(oldPath);
	        qnxBase = normalizeDriveLetters(qnxBase);
	    }

            
	    logEvent(this, "dbg", "Before checking old var, path = " + oldPath + " qnxBase=" + qnxBase); 

            // Each pass removes one entry that is the base or lies under it, up to the next
            // delimiter, and repeats until none is left. An empty base matches no entry.
            while (true) {
		int qDirStartPos = DeleteEntryFromPATH.indexOfEntry(oldPath, qnxBase, delimiter);
		if (qDirStartPos >= 0) {
            	    int qDirEndPos = oldPath.indexOf(delimiter, qDirStartPos);
      	    	    String firstPart = oldPath.substring(0, qDirStartPos);
      	    	    String secondPart = "";
      	    	    if (qDirEndPos >= 0) {
                        secondPart = oldPath.substring(qDirEndPos);  	
        	    }
        	    logEvent(this, "dbg", "1.firstPart = " + firstPart); 
        	    logEvent(this, "dbg", "1.secondPart = " + secondPart); 
		    // One delimiter is dropped only when both sides have one, so no doubled separator
		    // remains. "C:\a;C:\QNX630\bin;C:\b" becomes "C:\a;C:\b", while a match in the last
		    // entry leaves a trailing "C:\a;".
		    if (firstPart != null && secondPart != null 
			&& firstPart.lastIndexOf(delimiter) == firstPart.length() - 1
			&& secondPart.indexOf(delimiter) == 0  ) {
	        	    secondPart = secondPart.substring(1);
		    }
        	    logEvent(this, "dbg", "2.firstPart = " + firstPart); 
        	    logEvent(this, "dbg", "2.secondPart = " + secondPart); 
      	    	    oldPath = firstPart + secondPart;
            	} else {
                    break;
                } // if-else                  	         	
            } // while   
            sus.setEnvironmentVariable("PATH", oldPath, 1);
      	    logEvent(this, "dbg", "set env var $PATH to value: " + oldPath); 

	} catch (Exception e) {
            e.printStackTrace();
	    logEvent(this, "err", "Can not update environment variable PATH " );
	    logEvent(this, "err", e);     

	} // try-catch
    } // execute


    private String  delimiter = ";";

}
