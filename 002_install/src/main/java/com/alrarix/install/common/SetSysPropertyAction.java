/*
 * A wizard action that sets one JVM system property. Its name and value are bean properties, and
 * the value is resolved at execute time, so it may contain expressions such as $P(...).
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class SetSysPropertyAction extends WizardAction
{
	public SetSysPropertyAction()
	{}

	private String propertyName = "<beanId>.<flag>";

	public String getPropertyName()
	{
		return propertyName;
	}

	public void setPropertyName( String pn )
	{
		this.propertyName = pn;
	}
	private String propertyValue = "success";

	public String getPropertyValue()
	{
		return propertyValue;
	}

	public void setPropertyValue( String v )
	{
		this.propertyValue = v;
	}

	/**
	 * Registers the class and the file service. An IOException is only logged.
	 */
	public void build( WizardBuilderSupport builder )
	{
		System.out.println("enter SetSysPropertyAction.build");
		try
		{
			builder.putClass( this.getClass().getName() );
			builder.putRequiredService( "fileService" );
		}
		catch ( IOException e )
		{
			logEvent( this, "err", e );
		}
		System.out.println("leave SetSysPropertyAction.build");
	}

	public void execute( WizardBeanEvent ev )
	{
		// Only the value is resolved; propertyName is used exactly as given. The log shows both
		// the unresolved and the resolved value.
		String pValue = resolveString( this.propertyValue );
		System.setProperty( this.propertyName, pValue );
		logEvent(
			 this
			, "dbg"
			, "execute -- setProperty: Name=["
			   +propertyName
			   +"] Value = ["
			   +propertyValue
			   +"]"
				+ "  Resolved value = ["+pValue+"]"
		);
	}
}
