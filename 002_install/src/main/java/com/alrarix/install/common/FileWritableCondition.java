/*
 * Decides a wizard condition by whether the file service's report of a file's attributes marks it
 * as writable for everyone. build registers the class and the file service. evaluateTrueCondition
 * resolves and normalizes the fileName path, checks that the path exists, then searches the text
 * form of its FileAttributes for a fixed marker. describe renders the test as text according to
 * the evaluate setting.
 */
package com.alrarix.install.common;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

public class FileWritableCondition extends WizardBeanCondition
{
    /* start beans property */

    private String fileName = "$E(QNX_CONFIGURATION)";


    public String getFileName()
    {
        return fileName;
    }

    public void setFileName( String argVal )
    {
        fileName = argVal;
    }


    /* end beans property */

    public FileWritableCondition()
    {
    }

    public String describe()
    {
        if ( getEvaluate() == 1 )
            return fileName + " writable by current user";
        else
        	return fileName + " not writable by current user";
    }

    public String defaultName()
    {
        return "FileWritableCondition";
    }

    public void build(WizardBuilderSupport support)
    {
        System.out.println("enter FileWritableCondition.build" );
    	try
        {
            support.putClass( this.getClass().getName() );

            support.putRequiredService( "fileService" );
        }
        catch ( Exception ex )
        {
            logEvent( this, "err", ex );
        }

        System.out.println("leave FileWritableCondition.build" );
    }

    public boolean evaluateTrueCondition()
    {
    	boolean returnValue = false;
    	
    	try
        {
            FileService f = (FileService)getWizardBean().getServices().getService("fileService");
            
            String fileName2 = getWizardBean().getServices().resolveString( fileName );
            
            fileName2 = f.normalizeFileName( fileName2 );
            
            // The match is a plain substring search on FileAttributes.toString(), so the result
            // depends on that text containing exactly "world (rw"; any other wording yields false.
            final String WORLD_WRITABLE = "world (rw";
            
            // A missing file is reported as not writable rather than treated as an error.
            if ( f.fileExists( fileName2 ) == true )
            {
            	logEvent( this, "dbg", "file " + fileName2 + " exists.  will check its attributes ..."  );
            	
            	FileAttributes attributes = f.getFileAttributes( fileName2 );
            	
            	logEvent( this, "dbg", "file attributes are: " + attributes.toString()  );
            	if ( attributes.toString().indexOf( WORLD_WRITABLE ) > -1  )
            	{
            		logEvent( this, "dbg", "the file is world writable"  );
            		
            		returnValue = true;
				}
            	else
            	{
            		logEvent( this, "dbg", "the file is NOT world writable"  );
            		
            		returnValue = false;
				}
            }
            else
            {
            	logEvent( this, "dbg", "file " + fileName2 + " does not exist."  );
            	
            	returnValue = false;
            }
        }
        catch ( Exception ex )
        {
        	// Exceptions, for example from the service lookup or the attribute read, leave the
        	// result false.
        	ex.printStackTrace();
        	
            logEvent( this, "err", ex );
        }
    	
        return returnValue;
        
    }
}
