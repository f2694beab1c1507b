/*
 * A wizard action that stores a simplified form of the JVM's os.arch in a system property, named
 * qnx.os.arch unless the name is changed through setPropertyName.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.IOException;

public class SetArchNameAction extends WizardAction
{
	public SetArchNameAction()
	{}

   private String propertyName = "qnx.os.arch";

   public String getPropertyName()
	{
		return propertyName;
	}

	public void setPropertyName( String pn )
	{
		this.propertyName = pn;
	}
	/**
	 * execute overwrites this with the value it reads back from the system property.
	 */
	private String propertyValue = "x86";

	public void build( WizardBuilderSupport builder )
	{
		System.out.println("enter SetArchNameAction.build");
		try
		{
			builder.putClass( this.getClass().getName() );
			builder.putRequiredService( "fileService" );
		}
		catch ( IOException e )
		{
			logEvent( this, "err", e );
		}
		System.out.println("leave SetArchNameAction.build");
	}

	public void execute( WizardBeanEvent ev )
	{
		String osArch = System.getProperty( "os.arch" );
		logEvent( this, "dbg", "$J(os.arch) = " + osArch );
      // The raw os.arch is stored first, so an architecture matching neither test below keeps its
      // raw name; for example, amd64 stays amd64.
      System.setProperty( this.propertyName, osArch );
      
		// Any value containing "86", such as i386 or x86_64, becomes x86. A value containing
		// "sparc", such as sparcv9, becomes sparc.
		if ( osArch.indexOf( "86" ) >= 0 )
		{
			System.setProperty( this.propertyName, "x86" );
		}
		else if ( osArch.indexOf( "sparc" ) >= 0 )
		{
			System.setProperty( this.propertyName, "sparc" );
		}
      
      propertyValue = System.getProperty( this.propertyName );
		logEvent( this, "dbg", "setProperty: name="+"["+propertyName+"]"+" value = ["+propertyValue+"]" );
	}
}
