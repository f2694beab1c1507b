package com.alrarix.install.common;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Installs the activation binary as qnxactivate.
 *.> copy the activation binary to qnxactivate
 *.> keep a version text so we won't overwrite something that's newer
 */

public class InstallActivationApp extends WizardAction
{
	
	/**
	 * Called at product build time. 
	 *
	 * @param support A <code>WizardBuilderSupport</code> instance that is
	 * used to customize the properties of this object. 
	 */
	public void build( WizardBuilderSupport support )
	{
		System.out.println( "enter InstallActivationApp.build" );
		try {
			support.putClass(getClass().getName());
			support.putRequiredService( "fileService" );
			support.putRequiredService( "productService" );
		} catch ( IOException e ) {
			logEvent( this, "err", e );
		}
		System.out.println( "leave InstallActivationApp.build" );
	}
	
	/**
	 * Skips the copy unless the product version is newer than the one recorded beside the
	 * destination. Any exception is logged and never thrown on.
	 */
	public void execute(WizardBeanEvent event)
	{
		try {
			String installingVersion, installedVersion = null;
			logEvent( this, "dbg", "Enter copyActivationApp(" + source + 
				" to " + destination + ")");

			FileService fileService = (FileService) 
				getService( "fileService" );
			ProductService productService = (ProductService)
				getService( "productService" );

			// append .exe to the file names, if this is MS-Windows
			if ( System.getProperty( "os.name" ).toLowerCase().indexOf( "windows" ) >= 0 ) {
				// Appends to the property fields themselves, before they are resolved and
				// normalized below.
				source = source + ".exe";
				destination = destination + ".exe";
				logEvent( this, "dbg", "MS-Windows: appended .exe to file names" );

			}
			
			source = fileService.normalizeFileName( resolveString( source ) );
			destination = fileService.normalizeFileName( resolveString( destination ) );
			// Sets the dirName and baseName fields, so the version file sits in the destination's
			// directory.
			separateBaseAndDirNames( destination );
			String versionFile = dirName + fileSep + "activator_version.txt";
			logEvent( this, "dbg", "versionFile = " + versionFile);			

			// read installedVersion
			installedVersion = "";
			if ( fileService.fileExists( versionFile ) ) {
				BufferedReader reader = new BufferedReader(new FileReader(versionFile));
				String line = null;
				if (reader != null) {
					logEvent( this, "dbg", 
						"reading file: " + versionFile );
					// Only the first line counts. An empty file, like a missing one, leaves
					// installedVersion as "".
					if ((line = reader.readLine()) != null) {
						installedVersion = line;
					}
				}
				reader.close();
			}
			logEvent( this, "dbg", "installedVersion=[" + installedVersion + "]");
			
			// get installingVersion
			String softwareObjectTreePath = "/product.xml";
			String[] keys = new String[] { "key" };
			Object beanProduct = productService.getSoftwareObjectTree( softwareObjectTreePath, keys).getBean( "beanProduct" );
			SoftwareVersion productVersion = ((SoftwareObject) beanProduct).getKey().getVersion();
			// Built as version, a space, then the product description. The whole line is what gets
			// compared and stored.
			installingVersion = productVersion +
				" " + resolveString ("$P(beanProduct.description)" );
			logEvent( this, "dbg", "installingVersion=[" + installingVersion + "]");
			
			// compare installedVersion with installingVersion
			if ( compareVersions( installingVersion, installedVersion ) <= 0) {
				logEvent( this, "dbg", "installingVersion is not greater than the installedVersion, will not overwrite qnxactivate"); 
				return;
			}
			
			// When enabled, an existing destination is copied to orig_<name> in the same directory,
			// e.g. bin/qnxactivate to bin/orig_qnxactivate, and stays until the move replaces it.
			if ( needBackup ) {
				// backup destination
				if ( fileService.fileExists( destination ) ) {
					String backupDestination = getOrigFileName( destination );
					logEvent( this, "dbg", 
						destination + " already exists, will be copied to " +
						backupDestination); 
					fileService.copyFile( destination, 
						backupDestination, true );
				} else {
					logEvent( this, "dbg", 
						destination + " does not exist"); 
				}
			} else {
				logEvent( this, "dbg", 
					destination + " does not need backup"); 				
			}
				
			
			// write installingVersion to versionFile	
			String[] aLine = new String[1];
			aLine[0] = installingVersion;
			// Resets dirName to the version file's directory, since getOrigFileName may have
			// changed it above.
			separateBaseAndDirNames( versionFile );
			if (!fileService.fileExists( dirName )) {
				fileService.createDirectory( dirName );
				logEvent( this, "dbg", "Created the directory " + dirName); 
			}
			
			// copy source to destination
			String src = FileUtils.createTempFile( LoadDLLAction.activatorURL, 
				"tmpqnxactivation");
			// The binary that is moved comes from a temporary file built from
			// LoadDLLAction.activatorURL. The move replaces destination.
			logEvent( this, "dbg", 
				"Moving ... src = " + src + 
				" dest = " + destination); 
			fileService.moveFile( src, destination, true );
			// The version is recorded only once the binary is in place.
			fileService.createAsciiFile( versionFile, aLine );

			try {
				// set the permission bits of dest
				FileAttributes attrs = new FileAttributes();
				// The bits are passed unchanged to FileAttributes. A failure here is only logged,
				// and the moved file stays in place.
				int attrVal = 1 | 4 | 8 | 0x20 | 0x40 | 0x100;
					 
				attrs.setAttributes( attrVal );
				fileService.setFileAttributes( destination, attrs );
			} catch ( Exception e ) {
				logEvent( this, "err", e );			
			}
			
		} catch ( Exception ex1 ) {
			ex1.printStackTrace();
			logEvent( this, "err", ex1 );
		}
	}

	/**
	 * Compares "major.minor.maintenance.update description" lines part by part, numbers as
	 * numbers, so "10.0.0.0 B1" is newer than "9.0.0.0 B1".
	 */
	private static int compareVersions( String installing, String installed )
	{
		String[] installingParts = installing.split( "[. ]" );
		String[] installedParts = installed.split( "[. ]" );
		for ( int i = 0; i < Math.min( installingParts.length, installedParts.length ); i++ ) {
			int result = installingParts[i].matches( "\\d+" ) && installedParts[i].matches( "\\d+" )
				? Long.compare( Long.parseLong( installingParts[i] ), Long.parseLong( installedParts[i] ) )
				: installingParts[i].compareTo( installedParts[i] );
			if ( result != 0 ) {
				return result;
			}
		}
		return installingParts.length - installedParts.length;
	}

	/**
	 * Splits at the last fileSep. dirName keeps the trailing separator, e.g. "/a/b/c" gives
	 * dirName "/a/b/" and baseName "c". With no separator, dirName is "" and baseName is the whole
	 * name. The results go into fields, not a return value.
	 */
	private void separateBaseAndDirNames( String fileName ) 
	{
		int pos = fileName.lastIndexOf( fileSep );
		baseName = fileName;
		dirName = "";
		if ( pos >= 0 ) {
			baseName = fileName.substring( pos + 1 ); 
			dirName = fileName.substring( 0, pos + 1 ); 
		}
		logEvent( this, "dbg", 
			"basename of " + fileName + " is:" + baseName);
		logEvent( this, "dbg", 
			"dirname of " + fileName + " is:" + dirName);
	}
	
	/**
	 * Overwrites the dirName and baseName fields as a side effect.
	 */
	private String getOrigFileName( String fileName) 
	{
		separateBaseAndDirNames( fileName );
		return dirName + "orig_" + baseName; 
	}
	
	private String baseName=null;	
	private String dirName=null;
	
	/**
	 * Returns the source file name.
	 *
	 */
	public String getSource()
	{
		return source;
	}
	
	/**
	 * Sets the source file name.
	 *
	 */
	public void setSource( String src )
	{
		source = src;
	}


	public String getDestination()
	{
		return destination;
	}
	
	public void setDestination( String dest )
	{
		destination = dest;
	}

	public boolean getNeedBackup()
	{
		return needBackup;
	}
	
	/**
	 * Sets whether needs to create a backup for the qnxactivate
	 */
	public void setNeedBackup( boolean ndbk )
	{
		needBackup = ndbk;
	}

    private String source = "$J(qnx.host)\\usr\\bin\\activation";
    private String destination = "$J(qnx.configuration)\\bin\\qnxactivate";
    private boolean needBackup=true; // by default need a backup


	private String fileSep = System.getProperty( "file.separator");
	
	
}
