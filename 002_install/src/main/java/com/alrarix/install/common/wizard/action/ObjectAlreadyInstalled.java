/*
 * Looks up a product in the wizard's registry service by uid and publishes what it finds. When
 * ignoreVersions is set, it takes the first object registered under the uid; otherwise it takes
 * the newest instance that matches the configured version fields. build declares the registry
 * service so that execute can fetch it at run time. execute resets installed and installLocation,
 * then fills installed, installLocation and installStatus for the getters. It also sets the
 * object.install.location and install.base.trim system properties for other code in the same JVM.
 * A service failure is only logged and leaves installed false.
 */
package com.alrarix.install.common.wizard.action;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;

public class ObjectAlreadyInstalled extends WizardAction
{

    public int getInstallStatus(){
	return installStatus;
    }

    public boolean getIgnoreVersions() {
	return ignoreVersions;
    }

    public void setIgnoreVersions(boolean ignoreVersions) {
	this.ignoreVersions =  ignoreVersions;
    }

    public String getFormat() {
	return format;
    }

    public void setFormat( String format ) {
	this.format = format;
    }

    public String getUpdate() {
	return update;
    }

    public void setUpdate( String update ) {
	this.update = update;
    }

    public String getMaintenance() {
	return maintenance;
    }

    public void setMaintenance( String maintenance ) {
	this.maintenance = maintenance;
    }

    public String getMinor() {
	return minor;
    }

    public void setMinor( String minor ) {
	this.minor = minor;
    }

    public String getMajor() {
	return major;
    }

    public void setMajor( String major ) {
	this.major = major;
    }

    public String getUid() {
	return uid;
    }

    public void setUid( String uid ) {
	this.uid = uid;
    }

    public String getInstallLocation() {
	return installLocation;
    }

    public boolean getInstalled() {
	return installed;
    }

    public void build( WizardBuilderSupport support ) {
	support.putRequiredService( "registryService" );
    }

    public void execute( WizardBeanEvent evt ) {
	installed = false;
	installLocation = "";

	SoftwareObject sobject = null;

	String fileSeparator = null;

	try {
	    RegistryService regService = ( RegistryService ) getService( "registryService" );

	    // ignoreVersions defaults to true, so unless it is cleared the version fields are unused
	    // and the first element of the array returned for uid is taken; an empty array leaves
	    // sobject null.
	    if( ignoreVersions ) {
		logEvent( this, "dbg", "Ignore versions is true" );
		logEvent( this, "dbg", "uid is " + uid );

		final SoftwareObject[] sobjects = regService.getSoftwareObjects( uid );
		if( sobjects.length != 0 ) {
		    logEvent( this, "dbg", "found at least one product" );
		    sobject = sobjects[0];
		}
	    } else {
		logEvent( this, "dbg", "Ignore versions is false" );
		// All five version strings default to empty, and they are copied into the key together
		// with uid.
		SoftwareVersion version = new SoftwareVersion();
		version.setMajor(major);

		logEvent( this, "dbg", "looking for major " + major );

		version.setMinor(minor);

		logEvent( this, "dbg", "looking for minor " + minor );

		version.setMaintenance(maintenance);

		logEvent( this, "dbg", "looking for maintenance " + maintenance );

		version.setUpdate(update);

		logEvent( this, "dbg", "looking for update " + update );

		version.setFormatted(format);

		SoftwareObjectKey key = new SoftwareObjectKey();
		key.setUID(uid);

		key.setVersion(version);
		logEvent( this, "dbg", "version info of created sw obj key is: " + key.toString() );

		int instances = regService.getNewestInstance(key);
		// A lookup happens only for a non-negative instance number, which becomes the key's
		// instance; otherwise sobject stays null.
		if( instances >=0 ) {
		    key.setInstance(instances);
		    sobject = regService.getSoftwareObject( key );
		}
	    }

	    logEvent(this, "dbg", "Start checking for sobject");

	    if( sobject != null ) {
		installLocation = sobject.getInstallLocation();
		// installStatus is not reset at the start of execute, so after a run that finds nothing it
		// keeps the value from an earlier run.
		installStatus = sobject.getInstallStatus();
		logEvent( this, "dbg", "installLocation is: " + installLocation );
		logEvent( this, "dbg", "installStatus is: " + installStatus);
		logEvent(this, "dbg", "key info " + sobject.getKey().getVersion().toString());
		logEvent(this, "dbg", "key info major " + sobject.getKey().getVersion().getMajor());
		logEvent(this, "dbg", "key info minor " + sobject.getKey().getVersion().getMinor());
		logEvent(this, "dbg", "key info Maintenance " + sobject.getKey().getVersion().getMaintenance());
		logEvent(this, "dbg", "key info Update " + sobject.getKey().getVersion().getUpdate());
		logEvent(this, "dbg", "key info Formatted " + sobject.getKey().getVersion().getFormatted());
		installed = true;

		// The location property is set even for an empty string. The empty check below then
		// returns early with installed already true and install.base.trim left as it was.
		if( installLocation != null ) {
		    System.setProperty( "object.install.location", installLocation );
		}

		if( ( installLocation == null ) || installLocation.length() == 0 ) {
		    logEvent( this, "err", "InstallLocation is empty!" );
		    return;
		}

		fileSeparator = System.getProperty("file.separator");
		logEvent( this, "dbg", "DBG: file.separator sys prop is: "
					  + fileSeparator);

		// Keeps the text after the last separator: with "/" and "/opt/prod/app" this gives "app";
		// with no separator lastIndexOf is -1, so substring(0) returns the whole location.
		String baseTrim = installLocation.substring( installLocation.lastIndexOf(fileSeparator)+1 );

		logEvent( this, "dbg", "DBG: baseTrim to be appended to config file is: "
					  + baseTrim );

		System.setProperty("install.base.trim", baseTrim);
	    }

	    logEvent(this, "dbg", "End checking for sobject");

	} catch( ServiceException se ) {
	    WizardLog wizardLog = getWizard().getWizardLog();
	    // Logging is gated on the wizard log being enabled and err events being logged; the
	    // exception data is added only when stack trace logging is on.
	    if (wizardLog.isLogOutputEnabled() && isEventLogged("err")) {
		logEvent( this, "err", "Error occured getting RegistryService." );
		if (wizardLog.getLogExceptionStackTraces()) {
		    logEvent( this, "err", se.getData() );
		}
	    }
	}
    }

    private String major = "";
    private String minor = "";
    private String maintenance = "";
    private String update = "";
    private String format = "";
    private String uid;
    private String installLocation;
    private boolean installed;
    private boolean ignoreVersions = true;
    private int installStatus;
}
