/*
 * A wizard action that bundles and loads the native license library. At build time it picks
 * library and activator file names for the target host and stores both files as resources under
 * the bean id. At run time it picks the names again from the running OS and fetches the resources.
 * It then loads the library and gives License its directory. setNames fills the two name fields
 * that both steps read, so it must run before the resource names are built. Errors in either step
 * are logged, not rethrown.
 */
package com.alrarix.install.common;

import com.installshield.util.FileUtils;
import com.installshield.util.LibraryLoader;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;
import com.alrarix.install.QNXProduct;

import java.io.IOException;
import java.net.URL;

/*
 * LoadDLLAction is used to load license manager library.
 * 
 * At build time the library and the activator for the host OS are bundled
 * from the IS_HOME classes folder; at run time the library is loaded and the
 * license directory is set.
 */
public class LoadDLLAction extends WizardAction 
{
	/**
	 * Matches substrings of an already lowercased OS name, for example "linux" gives
	 * qnxlm_linux.so and activation_linux. An unmatched name prints an error and keeps the Windows
	 * names set at the top.
	 */
	private void setNames(String hostOSName) {
		dllName = "qnxlm_win32.dll";
		activatorName = "activation_win32.exe";
		if(hostOSName.indexOf("windows") >= 0) {
			dllName = "qnxlm_win32.dll";
			activatorName = "activation_win32.exe";
		} else if(hostOSName.indexOf("sunos") >= 0 || hostOSName.indexOf("solaris") >= 0) {
			dllName = "qnxlm_solaris.so";
			activatorName = "activation_solaris";
		} else if(hostOSName.indexOf("linux") >= 0) {
			dllName = "qnxlm_linux.so";
			activatorName = "activation_linux";
		} else if(hostOSName.indexOf("neutrino") >= 0) {
			dllName = "qnxlm_neutrino.so";
			activatorName = "activation_neutrino";
		} else {
			System.out.println("ERROR: host os name not specified properly");
		}		
	}

	/**
	 * Replaced by setNames before either step uses it.
	 */
	private String dllName = "qnxlm.dll";
	private String activatorName = "activation_win32.exe";
	
	/**
	 * Static, so it is shared by all instances. It stays null until execute fetches the activator
	 * resource.
	 */
	public static URL activatorURL = null;

	public LoadDLLAction()
	{
		super();
	}

	public void build( WizardBuilderSupport support )
	 {
	 	System.out.println("Enter LoadDLLAction.build");
		 super.build( support );
		
		 try
		 {
		 	support.putClass( this.getClass().getName() );
		 	support.putClass( License.class.getName() );
		 	support.putClass( LicenseException.class.getName() );
			support.putClass( LicenseInfo.class.getName() );
			support.putClass( QNXProduct.class.getName() );
			support.putRequiredService("fileService");
			support.putRequiredService("systemUtilService");

			// Build reads qnx.host.os.name instead of os.name. If it is missing, the Windows names
			// are used.
			final String hostOSName = System.getProperty("qnx.host.os.name");
			String hostOS = "";
			if (hostOSName != null)
				hostOS = hostOSName.trim().toLowerCase();
			else {
	        	hostOS = "windows";
	        	System.out.println("ERROR: host os name is not specified");
	        }
			
			setNames(hostOS);
			
			System.out.println("will bundle lib " + dllName);
			System.out.println("will bundle activator " + activatorName);
			URL DDL_URL = new URL(this.resolveString("file:$A(IS_HOME)/classes/") + dllName);
			URL activator_URL = new URL(this.resolveString("file:$A(IS_HOME)/classes/") + activatorName);
			 
			// execute rebuilds these names from the running os.name. The resources are found only
			// when that maps to the same names as at build time.
			String resourceNameDLL = getBeanId() + "/" + dllName;
			String resourceNameActivator = getBeanId() + "/" + activatorName;
			 
			System.out.println( "URL1=" + DDL_URL +
			 	  						"   storage location(name of resource)= " +  resourceNameDLL );
			 
		System.out.println( "URL2=" + activator_URL +
			 	  						"   storage location(name of resource)= " +  resourceNameActivator );
													
			 support.putResource( DDL_URL, resourceNameDLL );
			 support.putResource( activator_URL, resourceNameActivator );
			 
		 }
		 catch ( IOException e )
		 {
		 	// An IOException from a URL or putResource skips any remaining puts.
		 	logEvent(this, "err", e );
		 	System.out.println("Failed to bundle lib " + dllName + " or activator " + activatorName+ " : " + e);
		 	e.printStackTrace();
		 }
		 System.out.println("Leave LoadDLLAction.build");
		 return;
	 }

	public void execute(WizardBeanEvent event)
	{
		FileService fileService = null;

	    try
		 {
			fileService = (FileService) getService("fileService");
		
        	
        	final String hostOSName = System.getProperty("os.name");

        	String hostOS = hostOSName.toLowerCase();
        	logEvent(this, "dbg", "dll os.name=" + hostOS);			

        	setNames(hostOS);
        	
        	String resourceNameDLL = getBeanId() + "/" + dllName;
        	String resourceNameActivator = getBeanId() + "/" + activatorName;

			logEvent(this,"dbg", "resourceNameDLL=" + resourceNameDLL);
			logEvent(this,"dbg", "resourceNameActivator=" + resourceNameActivator);
			
			logEvent(this,"dbg", "dllName=" + dllName);
			logEvent(this,"dbg", "activatorName=" + activatorName);
			
        	
			URL dllURL = getResource(resourceNameDLL);
			
        	activatorURL = getResource(resourceNameActivator);
        	logEvent(this,"dbg", "before loadLibrary, DLL URL =" + dllURL + " activator URL=" + activatorURL );
        	logEvent(this,"dbg", "before loadLibrary, DDL_URL.getFile() =" + dllURL.getFile() + " activator URL.getFile()=" + activatorURL.getFile() );
            
			//LibraryLoader will load the library according to underlying OS type.
			try
			{
				// Any Throwable here, including a link error, leads to the temp-copy fallback
				// below.
				LibraryLoader.loadLibrary( dllURL, dllName );
				logEvent(this,"dbg", dllName + " was loaded successfully." );
			}
	    	catch(Throwable t)
	    	{
	    		// fall back to loading a temporary copy of the library
	    		logEvent(this,"dbg","failed to use LibraryLoader.loadLibrary, will try again");
	    		logEvent(this,"err", t );

	    		// The existence check only logs. If Runtime.load fails, the outer catch takes
	    		// over, and setLibraryLoaded and setLicenseDir are skipped.
	    		String licLibName = FileUtils.createTempFile( dllURL, "tmpqnxliclib" );  
	    		logEvent(this,"dbg","will load licLibName = " +licLibName);
	    		
	    		boolean rc = fileService.fileExists(licLibName);
        		if(rc)
        			logEvent(this,"dbg", licLibName + " does exist.");            			
        		else
        			logEvent(this,"err", licLibName + " does _not_ exist.");
        		
	    		Runtime.getRuntime().load( licLibName );
	    		logEvent(this,"dbg", licLibName + " was loaded successfully." );
	    	}
			try
			{
				logEvent(this,"dbg", "before setLibraryLoaded");
				// Runs only after one of the two loads succeeded.
				License.setLibraryLoaded();
				logEvent(this,"dbg", "after setLibraryLoaded");
				
				String licenseDirectory = System.getProperty("qnx.configuration");
				if(licenseDirectory == null || licenseDirectory.length() == 0) {
					logEvent(this,"err", "unexpected: qnx.configuration not set");
					// A missing or empty qnx.configuration falls back to this fixed directory.
					licenseDirectory = "C:\\tmp";
				}

				logEvent(this,"dbg", "before License.setLicDir" );
				License.setLicenseDir(licenseDirectory);		
				logEvent(this,"dbg", "License.setLicDir to " + licenseDirectory);
			}
	    	catch(Exception ee)
	    	{
	    		logEvent(this,"err", ee );
	    	}


		}
	    catch ( Throwable t )
		{
			logEvent(this,"err", t );
	}

	   return;	
	}  
}
