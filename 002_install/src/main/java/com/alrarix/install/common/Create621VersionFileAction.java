/*
 * Registers a wizard action that, when a 6.2.1 layout is detected, writes a qconfig directory, an
 * XML system definition and two one-line qversion files. build registers the class and the file
 * and system services that execute later fetches by the same names. execute reads QNX_HOST,
 * QNX_TARGET and the variable named by variableName, resolves and normalizes them, and picks the
 * qconfig location. It then creates only what is absent, in this order: the directory, the XML
 * file, the host version file, the target version file. The fields directoryName and fileSep are
 * set inside execute and keep their values on the object afterwards.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

/** Creates the version files of an existing 6.2.1 installation.
 *  
 *  1. Create the qconfig directory (if it does not exist)
 *  2. Create $QNX_TARGET/etc/qversion, which contains one line of version #
 *  3. Create $QNX_HOST/etc/qversion, which contains one line of version # 
 *  
 *  if env vars QNX_HOST and QNX_TARGET are not set, return.
 *  
 *  if QNX_HOST and QNX_TARGET are set, but QNX_CONFIGURATION is not set,
 *  then the files are only created if hiddi.h exists (6.2.1).
 *  
 *  if QNX_CONFIGURATION is set, the files are only created if neither version
 *  file exists and hiddi.h exists.
 */

public class Create621VersionFileAction extends WizardAction {
    /**
     * Names the environment variable read as the configuration location; the accessor names are
     * spelled as they stand and change only this field.
     */
    private String variableName = "QNX_CONFIGURATION";
	public String getVairableName() {
        return variableName;
    }
    public void setVairableName(String variableName) {
        this.variableName = variableName;
    }

    /**
     * Stays empty unless the configuration variable has a value or the default location is chosen;
     * the empty check at the branch below relies on this.
     */
    private String directoryName = "";
    /**
     * Overwritten from the file.separator property at the start of execute, before the target
     * suffix search uses it.
     */
    private String fileSep = "/";
	public void build( WizardBuilderSupport support ) {
    	// Create a Class object for the WizardBean being built
    	// all custom wizard builders need to do this.  The argument
    	// to the putClass() method is the fully-qualified class name.
    	System.out.println("enter Create621VersionFileAction.build");
    	try{
    		// The service names registered here must match the names passed to getService in
    		// execute.
    		support.putClass( getClass().getName() );
    		support.putRequiredService("fileService");
    		support.putRequiredService("systemUtilService");
    	}catch(IOException e){
    		logEvent(this, "err", e);
    	}
    
		System.out.println("leave Create621VersionFileAction.build");
	}

	public void execute( WizardBeanEvent evt ){
		try{
		    fileSep = System.getProperty("file.separator");
			FileService fileService = (FileService)getService("fileService");
			SystemUtilService systemUtilService = (SystemUtilService)getService("systemUtilService");
			
			String qnxHost = systemUtilService.getEnvironmentVariable("QNX_HOST");
            qnxHost = resolveString(qnxHost);
            String qnxHostNormalized = null;
			if(qnxHost != null){
			    qnxHostNormalized = fileService.normalizeFileName(qnxHost);
			}
			String qnxTarget = systemUtilService.getEnvironmentVariable("QNX_TARGET");
            qnxTarget = resolveString(qnxTarget);
            String qnxTargetNormalized = null;
            String qnxBase = null;
            if(qnxTarget != null){
                qnxTargetNormalized = fileService.normalizeFileName(qnxTarget);
                // Derives the install base by cutting the last "/target/qnx6" suffix. For example,
                // "/opt/qnx621/target/qnx6" has the suffix at index 11, giving "/opt/qnx621".
                // Without the suffix, lastIndexOf returns -1 and substring throws; the outer catch
                // logs this and nothing is created.
                int index = qnxTargetNormalized.lastIndexOf(fileSep + "target" +fileSep + "qnx6");
                qnxBase = qnxTargetNormalized.substring(0, index);
            }

			logEvent( this, "dbg", "before install.Environment var $" + "QNX_HOST" + " = "+qnxHostNormalized );
            logEvent( this, "dbg", "before install.Environment var $" + "QNX_TARGET" + " = "+qnxTargetNormalized );
            logEvent( this, "dbg", "before install.qnxBase = "+qnxBase );

			// These paths are built before the branch so both the unset and set cases below can
			// test the same files.
			String hiddiFilePath = fileService.normalizeFileName(resolveString(qnxTargetNormalized +"/usr/include/sys/hiddi.h"));

			String targetVersionFileName = fileService.normalizeFileName(resolveString(qnxTargetNormalized+"/etc/qversion"));
            String hostVersionFileName = fileService.normalizeFileName(resolveString(qnxHostNormalized+"/etc/qversion"));
            
			String curQconfEnvVarValue = systemUtilService.getEnvironmentVariable(variableName);
            curQconfEnvVarValue = resolveString(curQconfEnvVarValue);

            logEvent( this, "dbg", "before install.Environment var $" + variableName + "=" + curQconfEnvVarValue);
            // A set value gains "/qconfig" only when it contains no "qconfig" anywhere. For
            // example, "C:/qnxconf" becomes "C:/qnxconf/qconfig", while "C:/qconfig/x" is kept as
            // is.
            if(curQconfEnvVarValue != null && curQconfEnvVarValue.length() != 0){
                if(curQconfEnvVarValue.indexOf("qconfig") < 0){
                    curQconfEnvVarValue = curQconfEnvVarValue + "/qconfig";
                }
                directoryName = fileService.normalizeFileName(curQconfEnvVarValue);
            }
            if(directoryName == null || directoryName.length() == 0) {
                logEvent( this, "dbg", "before install.Environment variable " + variableName + " is empty or null, no existing 6.3.0 ");
                // An empty string is treated the same as an unset variable here.
                if(qnxHostNormalized == null || qnxHostNormalized.length() == 0 || qnxTargetNormalized == null || qnxTargetNormalized.length() == 0){
                    logEvent( this, "dbg", "QNX_HOST or QNX_TARGET is not set, assume no qnx sw is installed");
                    return; // QNX_HOST or QNX_TARGET is not set
                } else {
                    logEvent(this, "dbg", "Both QNX_HOST and QNX_TARGET are set, but QNX_CONFIGURATION is not set, pre-6.3.0 exists");
                    // The presence of hiddi.h is what separates 6.2.1 from older layouts; without
                    // it the method returns before touching the disk.
                    if(!fileService.fileExists(hiddiFilePath)){
                        logEvent(this, "dbg", hiddiFilePath+ " does not exists, it is pre 6.2.1, will not create version files");
                        return;
                    } else {
                        logEvent(this, "dbg", hiddiFilePath+ " exists, it is 6.2.1, will create version files");
                        // The default location comes from the Java system property
                        // qnx.configuration, and is then exported as QNX_CONFIGURATION.
                        directoryName = System.getProperty("qnx.configuration");
                        directoryName = fileService.normalizeFileName(directoryName);
                        logEvent( this, "dbg","Use default QNX_CONFIGURATION location: " + directoryName );

                        // Set QNX_CONFIGURATION environment variable to the default location
                        systemUtilService.setEnvironmentVariable( "QNX_CONFIGURATION", directoryName, 1 );
                    }
                }
            } else { // QNX_CONFIGURATION environment variable is already set
                logEvent( this, "dbg", "before install.Environment variable " + variableName + " is not empty, 6.3.0 already exists." );

                // Only create the version files if QNX_HOST is set, neither exists and hiddi.h exists
                if(qnxHostNormalized != null && !fileService.fileExists(targetVersionFileName) && !fileService.fileExists(hostVersionFileName)){
                    if(fileService.fileExists(hiddiFilePath)){
                        logEvent(this, "dbg", "Files "+targetVersionFileName +" and "+ hostVersionFileName +
                            " do not exist; While file " + hiddiFilePath + " exists. 6.2.1 is installed after 6.3.0");
                    } else {
                        logEvent(this, "dbg", "will not create version files");
                          return;
                    }
                } else {
                    logEvent(this, "dbg", "will not create version files");
                    return;
                }
            }

			String qconfDirectoryName ;

			// "/qconfig" is appended unless directoryName holds it already, as a set variable does.
			qconfDirectoryName = resolveString(directoryName);
			if(qconfDirectoryName.indexOf("qconfig") < 0){
			    qconfDirectoryName = qconfDirectoryName +"/qconfig";
			}
			
			// Trimming removes surrounding spaces a resolved value may carry, so the existence
			// checks and the created directory use the same path.
			String qconfDirectoryNormalized = fileService.normalizeFileName(qconfDirectoryName).trim();
			
            /** Create the qconfig directory, if it does not exist.
             * Create a SystemDefinitionFile for 6.2.1 in it.
             */
            boolean doCreateQconfigDir = false;
            // A non-directory file at this path ends execute before anything is written. For an
            // existing directory, the listing is only logged and does not change what follows.
            if( fileService.fileExists(qconfDirectoryNormalized) ){
                logEvent(this, "dbg", "File "+qconfDirectoryNormalized +" exists");
                // we need to check if it is a directory
                if(fileService.isDirectory(qconfDirectoryNormalized)){
                    // the dir exists, now check its content
                    String[] subdirList = fileService.getDirectoryList(qconfDirectoryNormalized, 2);
                    if(subdirList == null || subdirList.length == 0){
                        logEvent(this, "dbg", "Directory "+qconfDirectoryNormalized + " is empty");
                    } else {
                        logEvent(this, "dbg", "Directory "+qconfDirectoryNormalized + " is not empty");
                        for(int i = 0; i < subdirList.length; i++) {
                            logEvent(this, "dbg", "subdirList["+i+"]=" +subdirList[i]);
                        }
                    }
                } else {
                    logEvent( this, "wrn",  qconfDirectoryNormalized + " is not a directory" );
                    return ;
                }
            } else {
                logEvent(this, "dbg", "Directory "+qconfDirectoryNormalized +" does not exist");
                doCreateQconfigDir = true;
            }
            
            if(doCreateQconfigDir){ 
			    fileService.createDirectory( qconfDirectoryNormalized );
			    logEvent(this, "dbg", "Created directory: "+qconfDirectoryNormalized);
            }
			
			// only create the xml system defintion file if it does not exist
			String systemDefinitionLines[] = new String[9];
			// The XML lines are fixed except base, host and target, which are filled below from
			// the derived paths.
			systemDefinitionLines[0] = "<?xml version=\"1.0\" ?>";
			systemDefinitionLines[1] = "<qnxSystemDefinition>";
			systemDefinitionLines[2] = "  <installation>";

            String name = "QNX Momentics 6.2.1";

			// Backslashes become forward slashes in the XML, so "C:\qnx621" is written as
			// "C:/qnx621".
			systemDefinitionLines[3] = "    <base>" + qnxBase.replace('\\', '/') + "</base>";
			systemDefinitionLines[4] = "    <name>" + name + "</name>";
			systemDefinitionLines[5] = "    <host>" + qnxHostNormalized.replace('\\', '/') + "</host>";
			systemDefinitionLines[6] = "    <target>" + qnxTargetNormalized.replace('\\', '/')+ "</target>";
			systemDefinitionLines[7] = "  </installation>";
			systemDefinitionLines[8] = "</qnxSystemDefinition>";
			
			
			// The file name comes from the display name, trimmed, with spaces replaced and
			// lowercased: "QNX Momentics 6.2.1" gives "qnx_momentics_6.2.1.xml".
			String filePath = qconfDirectoryNormalized + System.getProperty("file.separator") + name.trim().replace(' ', '_').toLowerCase()+".xml";
			// An existing definition is never overwritten, so rerunning the action leaves user
			// edits in place.
			if(fileService.fileExists(filePath)){
			    logEvent( this, "dbg", "File "+filePath + " already exists, will not create it");
			} else {
			    fileService.createAsciiFile( filePath, systemDefinitionLines);
			    logEvent( this, "dbg", "File "+filePath +" created");
			}
			
			String versionLines[] = new String[1];
			// Both version files receive this single line.
			versionLines[0] = "6.2.1";
			
			// Each version file is checked on its own. In the unset-variable branch, one may
			// already exist while the other is created.
			if(fileService.fileExists(hostVersionFileName)){
			    logEvent( this, "dbg", "File "+hostVersionFileName + " exists already, will not create it");
            } else {
                fileService.createAsciiFile( hostVersionFileName, versionLines);
    			logEvent( this, "dbg", "File "+hostVersionFileName +" created");
            }
            if(fileService.fileExists(targetVersionFileName)){
                logEvent( this, "dbg", "File "+targetVersionFileName + " exists already, will not create it");
            } else {
                fileService.createAsciiFile( targetVersionFileName, versionLines);
    			logEvent( this, "dbg", "File "+targetVersionFileName +" created");
            }
		} catch(Exception e){
		    // Any exception stops the remaining steps; directories and files created earlier in
		    // this run stay on disk.
		    e.printStackTrace();
			logEvent(this, "err", e);
		}	
	}
}
