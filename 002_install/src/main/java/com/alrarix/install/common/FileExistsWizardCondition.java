/*
 * Decides a wizard condition by whether a file or directory exists. build registers the class and
 * the file service. evaluateTrueCondition resolves the wizard placeholders in the fileName
 * property, normalizes the path through the file service and asks that service whether the path
 * exists. describe renders the test as text according to the evaluate setting.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

public class FileExistsWizardCondition extends WizardBeanCondition
{
    /* start beans property */

    private String fileName = "$P(beanProduct.installLocation)\\";


    public String getFileName()
    {
        return fileName;
    }

    public void setFileName( String argVal )
    {
        fileName = argVal;
    }


    /* end beans property */

    public FileExistsWizardCondition()
    {
    }

    public String describe()
    {
        if ( getEvaluate() == 1 )
            return fileName + " exists";
        else
            return fileName + " does not exist";
    }

    public String defaultName()
    {
        return "FileExistsWizardCondition";
    }

    public void build(WizardBuilderSupport support)
    {
        System.out.println("Enter FileExistsWizardCondition.build" );
    	try
        {
            support.putClass( this.getClass().getName() );

            support.putRequiredService( "fileService" );
        }
        catch ( Exception ex )
        {
            logEvent( this, "err", ex );
        }

        System.out.println("Leave FileExistsWizardCondition.build" );
    }

    public boolean evaluateTrueCondition()
    {
    	boolean returnValue = false;
    	
    	try
        {
            FileService f = (FileService)getWizardBean().getServices().getService("fileService");
            
            // Placeholders such as $P(beanProduct.installLocation) are replaced here, so the
            // property may name a path that is known only once the wizard runs.
            String fileName2 = getWizardBean().getServices().resolveString( fileName );
            
            fileName2 = f.normalizeFileName( fileName2 );
            
            if ( f.fileExists( fileName2 ) == true )
            {
            	logEvent( this, "dbg", "File " + fileName2 + " exists" );
            	returnValue = true;
            }
            else
            {
            	logEvent( this, "dbg", "File " + fileName2 + " does not exist" );
            	returnValue = false;
            }
        }
        catch ( Exception ex )
        {
        	// A failed lookup, resolve or existence check leaves the result false.
        	ex.printStackTrace();
        	
            logEvent( this, "err", ex );
        }
    	
        return returnValue;
    }

}
