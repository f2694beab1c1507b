/*
 * Reads license information for a product number and, when any is found, publishes its text as the
 * system property qnx.lk.content and has LKProperties check features against it. build packages
 * this class, LKProperties and the license classes, and requests the file and system utility
 * services. execute resolves and parses the product number, asks License.getInfo, and returns
 * quietly when no license text results. Every failure in execute, including a non-numeric product
 * number, is logged rather than thrown.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;

import java.io.IOException;

/**
 * This class determines whether the product is licensed.  Limitations
 * can be declared in this bean.
 *
 */
public class CheckLKAction extends WizardAction
{
    /**
     * Kept as a string so it can hold variables that resolveString expands in execute; the default
     * resolves to product 1.
     */
    private String productNumber = Integer.toString(1);
    /**
     * These Class fields are filled on first use in build and reused afterwards, since the null
     * check skips the lookup once a field is set.
     */
    static Class lkPropertiesClass; // generated
    static Class licenseClass; // generated
    static Class licenseExceptionClass; // generated
    static Class licenseInfoClass; // generated
    static Class qnxProductClass; // generated


    /**
     * Build
     * 
     * @param builder WizardBuilderSupport
     */
    public void build(WizardBuilderSupport builder) {
        System.out.println("Enter CheckLKAction.build");


        super.build(builder);
        try {
	    builder.putClass(getClass().getName());
	    // A missing class raises NoClassDefFoundError from loadClassByName; it is not an
	    // IOException, so it escapes the catch below and ends build.
	    builder.putClass(((lkPropertiesClass == null) ? (lkPropertiesClass = loadClassByName("com.alrarix.install.common.LKProperties")) : lkPropertiesClass).getName());

	    builder.putClass(((licenseClass == null) ? (licenseClass = loadClassByName("com.alrarix.install.License")) : licenseClass).getName());
	    builder.putClass(((licenseExceptionClass == null) ? (licenseExceptionClass = loadClassByName("com.alrarix.install.LicenseException")) : licenseExceptionClass).getName());
	    builder.putClass(((licenseInfoClass == null) ? (licenseInfoClass = loadClassByName("com.alrarix.install.LicenseInfo")) : licenseInfoClass).getName());
	    builder.putClass(((qnxProductClass == null) ? (qnxProductClass = loadClassByName("com.alrarix.install.QNXProduct")) : qnxProductClass).getName());
	    builder.putRequiredService("fileService");
	    builder.putRequiredService("systemUtilService");
	        
	}
	catch(IOException e) {
	    logEvent(this, "err", e); 
	    e.printStackTrace();
	} 

        System.out.println("Leave CheckLKAction.build");
    }


    /**
     * Execute
     * 
     * @param evt WizardBeanEvent
     */
    public void execute(WizardBeanEvent evt) {
        LicenseInfo lef = null;
        String lkContent = null;
        // default product number
        int pn = 1; 
	try {
	    final String resolvedProductNumber = resolveString(productNumber);
	    // A non-numeric value throws NumberFormatException, which the outer Throwable handler
	    // logs, ending execute before any license lookup.
	    pn = Integer.parseInt(resolvedProductNumber);   
            logEvent(this, "dbg", "resolvedProductNumber=" + resolvedProductNumber + " pn=" + pn); 

   	    // A LicenseException is only logged here, leaving lkContent null so the method returns
   	    // below without setting the property.
   	    try {
                logEvent(this, "dbg", "before LicenseInfo.getInfo"); 
	        lef = License.getInfo(pn);
	        lkContent = lef.toString();
    	    } catch (LicenseException le) {
                logEvent(this, "err", le); 
	    } // try-catch
            logEvent(this, "dbg", "lk content is: " + lkContent); 
	    if (lkContent == null) {
	        return;
            } else {
                logEvent(this, "dbg", "lk content is ok"); 
                // The property is set before the feature check, so it stays set even if
                // checkProperties throws.
                System.setProperty("qnx.lk.content", lkContent);
	    }
            LKProperties lkProperties = new LKProperties(this);
            // The check result is only logged; execute neither stores nor returns it.
            final boolean ll = lkProperties.checkProperties(pn, lef);
            logEvent(this, "dbg", "some features are l-ed:" + ll); 

	} catch (Throwable e) {
	    logEvent(this, "err", e); 
	} // try-catch

        


    } // execute

   

    /**
     * @return product number
     */    
    public String getProductNumber() {
        return productNumber;
    }

    /**
     * @param productNumber product number
     */    
    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }
    
    
    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
     * conditional expressions in build need no try block.
     */
    static Class loadClassByName(java.lang.String className)
    {
        try {
            return java.lang.Class.forName(className);
        }
        catch(java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    } // loadClassByName

}
