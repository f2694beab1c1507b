/*
 * Wizard condition that is true when the registry service lists at least one software object for
 * the configured uid. It is false when none is listed or the service cannot be obtained.
 */
package com.alrarix.install.common.wizard.condition;

import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

public class AlreadyInstalledCondition extends WizardBeanCondition
{

    public boolean evaluateTrueCondition() {

	int instancecount = 0;

	try {

	    RegistryService regService = ( RegistryService ) getWizardBean() .getWizard().getServices().getService( "registryService" );
       	    SoftwareObject[] sobjectSet = regService.getSoftwareObjects( uid );
	    logEvent( this, "dbg", "Checking existence of UID: " + uid );
	    // Only the array length counts; the versions and status of the found objects play no part.
	    instancecount= sobjectSet.length;

	} catch( ServiceException e ) {
	    logEvent( this, "err", "Can not use RegistryService: " + e.toString() );
	    return false;
	}

	logEvent( this, "dbg", "instancecount is: " + instancecount );

        return instancecount > 0;
    }

    public String defaultName() {
	return "Already Installed Condition";
    }

    public String describe() {

        String description = this.uid + " must ";

        // An evaluate value of 2 gives "X must not already be installed." for uid X; any other
        // value gives the positive form.
        if (getEvaluate() == 2) {
          description += "not ";
        }

        description += "already be installed.";
        return description;
    }

    public void build( WizardBuilderSupport support ) {

	// uid defaults to the empty string, so the build is cancelled unless setUid supplied a
	// non-empty value.
	if( uid.equals("") ) {
	    support.logEvent( this, "err", "UID must be specified" );
	    support.setBuildCanceled( true );
	}
	support.putRequiredService( "registryService" );
    }

    public String getUid() {
	return uid;
    }

    public void setUid( String uid ) {
	this.uid = uid;
    }

    private String uid = "";
}
