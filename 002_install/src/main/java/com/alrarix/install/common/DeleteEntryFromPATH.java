package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

/**
 * Removes every entry that is directory, or lies under it, from the variable named by
 * pathVariableName and stores the result in PATH.
 */
public class DeleteEntryFromPATH extends WizardAction {
    private String delimiter = ";"; // operating system dependent
	public void build( WizardBuilderSupport support ) {
    	// Create a Class object for the WizardBean being built
    	// all custom wizard builders need to do this.  The argument
    	// to the putClass() method is the fully-qualified class name.
    	System.out.println("enter DeleteEntryFromPATH.build");
    	try{
    		support.putClass( getClass().getName() );
    		support.putRequiredService("fileService");
    		support.putRequiredService("systemUtilService");
    	}catch(IOException e){
    		logEvent(this, "err", e);
    	}
    
		System.out.println("leave DeleteEntryFromPATH.build");
	}
    /**
     * The $J(...) placeholder is expanded by resolveString in execute.
     */
    private String directory = "$J(qnx.host)/usr/bin";
    /**
     * Uppercases the character before every colon, so "c:\qnx;d:\x" becomes "C:\qnx;D:\x". Both
     * PATH and directory go through this on Windows, so drive-letter case does not block a match.
     * Checking starts at index 1.
     */
    public String normalizeDriveLetters(String str){
        StringBuffer normalizedPath = new StringBuffer(str);
        int i = 0;
        while(i < (normalizedPath.length() - 1)){
           i++;
           if(normalizedPath.charAt(i) == ':'){
                normalizedPath.setCharAt(i-1, Character.toUpperCase(normalizedPath.charAt(i-1)));
           }
        }
        logEvent( this, "dbg", "normalizeDriveLetter() returns = "+ normalizedPath);
        return normalizedPath.toString();
    }
    
	public void execute( WizardBeanEvent evt ){
		try{
			SystemUtilService systemUtilService = (SystemUtilService)getService("systemUtilService");
			FileService fileService = (FileService)getService("fileService");

			String os = System.getProperty("os.name");
			if(os.toLowerCase().indexOf("windows") >= 0){
			    delimiter = ";"; // for Windows
			}else {
			    delimiter = ":"; // for Unix/Linux
			}
			logEvent( this, "dbg", "delimiter = " + delimiter );
			
		    
			pathVariableName = pathVariableName.trim();
			String curPath = systemUtilService.getEnvironmentVariable(pathVariableName);

			logEvent( this, "dbg", "original PATH = "+curPath);
			logEvent( this, "dbg", "original directory = "+directory);
			// An unset variable or a null directory leaves PATH unchanged.
			if(curPath == null || directory == null){
			    logEvent( this, "dbg", "path or directory is null, return");
                return;
            }

            String newPath = curPath.trim();
			directory = directory.trim();

			newPath = fileService.normalizeFileName(newPath);
            directory = fileService.normalizeFileName(resolveString(directory));

            if(os.toLowerCase().indexOf("windows") >= 0){
                logEvent( this, "dbg", "normalizing drive letters");
                newPath = normalizeDriveLetters(newPath);
                directory = normalizeDriveLetters(directory);
            }
            logEvent( this, "dbg", "After being normalized, path="+newPath + " directory="+directory);
            
            String firstPart;
            String secondPart;
            int startIndex;
            // Each pass cuts an entry that is directory, or lies under it, up to the next delimiter.
            // The delimiter before the match is dropped only when another one follows, so
            // "/a:/q/usr/bin:/b" minus "/q/usr/bin" gives "/a:" + "/b" = "/a:/b". A match in the
            // last entry leaves the trailing delimiter, as in "/a:".
            while((startIndex = indexOfEntry(newPath, directory, delimiter)) >= 0){
                int endIndex = newPath.indexOf(delimiter, startIndex);
                firstPart = newPath.substring(0, startIndex);
                secondPart = "";
                if(endIndex >=0){
                    secondPart = newPath.substring(endIndex);
                }
                logEvent( this, "dbg", "1.firstPart = " + firstPart);
                logEvent( this, "dbg", "1.secondPart = " + secondPart);
                if(firstPart != null && secondPart != null){
                    if(firstPart.lastIndexOf(delimiter) == firstPart.length()-1 &&
                            secondPart.indexOf(delimiter) == 0){
                        secondPart = secondPart.substring(1);
                    }
                }
                logEvent( this, "dbg", "2.firstPart = " + firstPart);
                logEvent( this, "dbg", "2.secondPart = " + secondPart);
    			newPath = firstPart + secondPart;
            }
			// The result is always written to PATH, whatever pathVariableName names.
			systemUtilService.setEnvironmentVariable("PATH", newPath, 1);
            logEvent( this, "dbg", "set env var $PATH to value: "+newPath);
		} catch(Exception e){
		    e.printStackTrace();
		    logEvent(this, "err", "Can not update environment variable PATH ");
			logEvent(this, "err", e);
	    }
	}

    /**
     * The index of the first entry of path that is directory or lies under it, or -1. "/q/usr/bin2"
     * and "/x/q/usr/bin" are other entries, and an empty directory matches none.
     */
    static int indexOfEntry(String path, String directory, String delimiter) {
        String fileSeparator = System.getProperty("file.separator");
        for(int i = path.indexOf(directory); i >= 0 && directory.length() > 0; i = path.indexOf(directory, i + 1)){
            String rest = path.substring(i + directory.length());
            if((i == 0 || path.startsWith(delimiter, i - 1)) && (rest.length() == 0
                    || rest.startsWith(delimiter) || rest.startsWith(fileSeparator))){
                return i;
            }
        }
        return -1;
    }

    public String getDirectory() {
        return directory;
    }
    public void setDirectory(String directory) {
        this.directory = directory;
    }
    private String pathVariableName = "PATH";
    public String getPathVariableName() {
        return pathVariableName;
    }
    public void setPathVariableName(String name) {
        pathVariableName = name;
    }
}
