package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * Installs a font ttf file to the target system
 * and registers it in the Windows registry.
 */
public class InstallFontAction extends WizardAction
{

	/**
	 * Called at product build time. 
	 *
	 * @param support A <code>WizardBuilderSupport</code> instance that is
	 * used to customize the properties of this object. 
	 */
	public void build( WizardBuilderSupport support )
	{
		try {
			support.putClass( getClass().getName() ); 
			support.putRequiredService( "fileService" );
			support.putRequiredService( "win32RegistryService" );
		} catch ( IOException e ) {
			logEvent( this, "err", e );
		}
	}
	
	/**
	 * Windows only. The file copy, registry write and ADDFONT run are each skipped when their
	 * target already exists, so an installed font is left as found.
	 */
	public void execute( WizardBeanEvent event )
	{
		String 	existingDest = null;
		FileService fileService = null;
		String 	src = null;
		String 	dest = null;

		String osName = System.getProperty( "os.name" ).toLowerCase();
		// existingDest will have the font file full path in it if there is
		// an existing registry entry for it, otherwise it will be null.
		boolean regEntryExists = false; // assume the existing entry does not exist yet

		logEvent( this, "dbg", "InstallFont -- OS Name is: " + osName );
		if ( osName.indexOf( "windows" ) < 0 ) {
			// do nothing on non-windows platform
			logEvent( this, "dbg", "OS is not Windows, do nothing" ); 
			return;
		}
		
		// osName is already lower case. Only Windows 95, 98 and Me keep the non-NT key; any other
		// Windows name, such as Windows XP or Windows 10, picks the NT key.
		if (osName.toLowerCase().indexOf( "windows 95" ) < 0
			&& osName.toLowerCase().indexOf( "windows 98" ) < 0
			&& osName.toLowerCase().indexOf( "windows me" ) < 0 ) {
			// For NT-based Windows, it is SOFTWARE\Microsoft\Windows NT\CurrentVersion\Fonts
			folder = "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts";

		} else {
			// For other Windows versions, it is SOFTWARE\Microsoft\Windows\CurrentVersion\Fonts
			folder = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Fonts";
		}
		logEvent( this, "dbg", "InstallFont -- folder = " + folder ); 

		try {
			Win32RegistryService regService = (Win32RegistryService)
				getService( "win32RegistryService" );		
			fileService = (FileService)
				getService( "fileService" );

			// normalize file name
			src = fileService.normalizeFileName( resolveString( fontFileSourceLocation )
				 + "\\" + valueData );
			dest = fileService.normalizeFileName( resolveString( fontFileDestinationLocation )
				 + "\\" + valueData );

				// first check if there is the same entry in the registry table
			try {
				// A lookup that throws and one that returns null both count as no entry.
				existingDest = null;
				// root key 4 is HKEY_LOCAL_MACHINE
				existingDest = regService.getStringValue( 4, folder, valueName, false );
				logEvent( this, "dbg", 
					"InstallFont -- existingDest in registry= " + existingDest ); 
				if ( existingDest != null ) {
					regEntryExists = true;
				}
			} catch ( Exception ex ) {
				logEvent( this, "dbg", "registry entry does not exist yet" ); 
				regEntryExists = false;
			}

			// copy source to destination, but only if it does not exist already
			if ( fileService.fileExists( dest ) ) {
				logEvent( this, "dbg", 
					"InstallFont -- dest = " + dest + " already exists, will not touch it -- for coexistence");
			} else {
				logEvent( this, "dbg", 
					"InstallFont -- copying... src = " + src + 
					" dest = " + dest ); 
				fileService.copyFile( src, dest, true );
			}
			
			// finally, update registry table
			if ( regEntryExists ) {
				// should not update the entry
				logEvent( this, "dbg", "will not update reg entry for dest = " + dest ); 		
			} else {
				logEvent( this, "dbg", "updating reg entry for " + dest ); 		
				// Uses the same root key and value name as the lookup. The value data is the full
				// destination path.
				regService.setStringValue( 4, folder, valueName, false, dest );
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();
			logEvent( this, "err", e );
			// no ADDFONT.EXE for a font that was not installed
			return;
		}

		// then run ADDFONT.EXE on the installed font file
		try {
			// fileService and dest come from the block above, which returns if it fails.
			if ( regEntryExists ) {
				// should not add the font
				logEvent( this, "dbg", "will not run ADDFONT.EXE for dest = " + dest ); 					
			} else {
				// cmd line: ADDFONT <font file>
				String addfontExe = fileService.normalizeFileName( resolveString( "$E(QNX_HOST)" )
					 + "\\usr\\photon\\bin\\ADDFONT.EXE" );
				String cmdLine[] = { addfontExe, dest };
				logEvent( this, "dbg", 
					"About to run " + addfontExe  + " " + dest );
				// ADDFONT's output goes to the installer's, so no unread pipe can block it.
				Process p = new ProcessBuilder( cmdLine ).inheritIO().start();
				// Blocks until ADDFONT exits. The exit code is only logged; a nonzero value is not
				// treated as an error.
				p.waitFor();
				int exitcode = p.exitValue();
				logEvent( this, "dbg", addfontExe + " exitcode=" + exitcode );
			}
		} catch ( Exception ex1 ) {
			ex1.printStackTrace();
			logEvent( this, "err", ex1 );
		}		
	}
	
//--------- properties of this Action -------
	private String folder = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Fonts";
	private String valueName = "Swis721 BT Roman (TrueType)";
	private String valueData = "Tt003m_.TTF";

	private String beginKeyString = "HKEY_LOCAL_MACHINE";

	private String fontFileSourceLocation = "$E(QNX_TARGET)\\usr\\photon\\font_repository";
	private String fontFileDestinationLocation = "$E(WINDIR)\\Fonts";
	
// --------getter/setter for the properties of this Action ----

	/**
	 * Returns the name of the root key.
	 *
	 */
	public String getBeginKeyString()
	{
		return beginKeyString;
	}

	/**
	 * Sets the name of the root key.
	 *
	 */
	public void setBeginKeyString(String s )
	{
		beginKeyString = s;
	}


    /**
     * Returns the subkey under some root key.
     *
     */
    public String getFolder()
    {
        return folder;
    }
    
    /**
     * Sets the subkey under some root key.
     *
     */
    public void setFolder( String mfolder )
    {
        folder = mfolder;
    }

    /**
     * Returns the file name for this font.
     */
    public String getValueData()
    {
        return valueData;
    }

    /**
     * Sets the file name for this font.
     */
    public void setValueData( String mvalueData )
    {
        valueData = mvalueData;
    }

    /**
     * Sets the value name for this font.
     */
    public void setValueName( String mvalueName )
    {
        valueName = mvalueName;
    }   
    
    /**
     * Returns the value name for this font.
     */
    public String getValueName()
    {
        return valueName;
    }   
    
    public String getFontFileSourceLocation() 
    {
        return fontFileSourceLocation;
    }
    
    public void setFontFileSourceLocation(String fl) 
    {
        fontFileSourceLocation = fl;
    }   

    public String getFontFileDestinationLocation() 
    {
        return fontFileDestinationLocation;
    }
    
    public void setFontFileDestinationLocation(String fl) 
    {
        fontFileDestinationLocation = fl;
    }   


}
