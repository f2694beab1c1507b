package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

/**
 * Copies the resolved value of QNX_CONFIGURATION into the JVM system property named by
 * propertyName.
 */
public class SetQConfigSysPropAction  extends WizardAction
{
	/**
	 * This literal text is used as the property name unless setPropertyName replaces it.
	 */
	private String      propertyName = "<beanId>.<flag>";
   /**
    * Get the name of the system property to set.
    *
    * @return the property name
    */
    public String getPropertyName()
    {
		return( propertyName );
    }

   /**
    * Set the name of the system property to set.
    *
    * @param newPropertyName - new Property Name
    */
    public void setPropertyName( String newPropertyName )
    {
		propertyName = newPropertyName;
    }

	private String		propertyValue = "success";
	
   /**
    * Get the property value.
    *
    * @return the property value
    */
    public String getPropertyValue()
    {
		return( propertyValue );
    }

   /**
    * Set the property value.
    *
    * @param newPropertyValue - new Property Value
    */
    public void setPropertyValue( String newPropertyValue )
    {
		propertyValue = newPropertyValue;
    }

	public void build( WizardBuilderSupport support )
	{
		System.out.println("enter SetSysPropertyAction.build");
		try
		{
			support.putClass( this.getClass().getName() );
			support.putRequiredService( "fileService" );
		} catch( IOException e )
		{
 			logEvent( this, "err", e ); 
		}
		System.out.println("leave SetSysPropertyAction.build");
	}

	public void execute( WizardBeanEvent event )
	{
		try
		{
			SystemUtilService sysUtilService = (SystemUtilService)
				(getService("systemUtilService"));
			String qConfig = sysUtilService.getRawEnvironmentVariable("QNX_CONFIGURATION", 1);
			String qConfigVal = resolveString(qConfig);
			// The property receives qConfigVal, not propertyValue. propertyValue only appears in
			// the log line. A null qConfigVal makes System.setProperty throw NullPointerException,
			// which the catch logs.
			System.setProperty( propertyName, qConfigVal );
			logEvent(this, "dbg",
				"execute -- setProperty: " +
				"Name=[" + propertyName + "] " + 
				"Value = [" + propertyValue + "]" + 
				"  Resolved value = [" + qConfigVal + "]");
		} catch( Exception e ) 
			{ e.printStackTrace(); logEvent( this, "err", e ); }
	}
}
