/*
 * Installs a license key as a custom installer action. On install it reads the key, the product
 * number and the license directory from installer variables. It then loads the qnxlic native
 * library, disables any license already registered for that product, adds the new key and an email
 * key, and reads the key's info back. Install fills the fields that the helpers read, so the
 * helpers only work after install has set them. Uninstall does nothing.
 */
package com.alrarix.install.ia2010;

import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddLicense extends CustomCodeAction {
    /**
     * Guards install so that it runs at most once per instance. A second call returns before it
     * reads any variables.
     */
    private boolean isSet = false;
    private String licenseKey;
    private int productNumber;
    /**
     * License directory passed to License.setLicenseDir before each lookup, disable and add.
     */
    private String qnx_configuration;

    private static final String INSTALL_MESSAGE ="Adding License";

    /**
     * Empty, because uninstall does no work.
     */
    private static final String UNINSTALL_MESSAGE ="";

    public String getInstallStatusMessage() {
            return INSTALL_MESSAGE;
    }

    public String getUninstallStatusMessage() {
        return UNINSTALL_MESSAGE;
    }

/*

• Before adding a new key, check if a key already exists for the product number in the license file.
• If a key already exists, invoke License.disableLicense(productNumber, 0, 0)
• Add a new key
• Check if the key is added properly
*/
    public void install(InstallerProxy installer) throws InstallException
    {

        if (isSet) {
              return;
            }
        // Set before any work is done, so an install that later fails will not run again on a
        // later call.
        isSet = true;

        licenseKey= installer.substitute("$ValidateLicense_Key$");
        String s_productNumberStrokedinator = installer.substitute("$ValidateLicense_ProductNumber$");
        // Parsed outside the try block. A non-numeric value therefore raises NumberFormatException
        // directly instead of being wrapped in FatalInstallException.
        productNumber = Integer.parseInt(s_productNumberStrokedinator);
        qnx_configuration = installer.substitute("$ValidateLicense_QNX_CONFIGURATION$");

        try {
            String parsedLicenseKey = parseLicenseKey (licenseKey);
            loadDLL();

//check the license file and see if existing keys for the same product already exist. If yes,disable all existing keys.
            System.out.println("Check existing license before adding a new key........");
            // Runs before addLicense, so the disable pass, which is keyed only by product number,
            // applies to the keys already present.
            disableCurrentLicense (productNumber);

            System.out.println("Adding license key........");
            String message = addLicense(productNumber,parsedLicenseKey);
            System.out.println(message);

//check if license added properly
            licenseTest(parsedLicenseKey);
            }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure in the steps above is rethrown as a new FatalInstallException that
            // carries only the message, which aborts the install. This includes the
            // FatalInstallException thrown by addLicense.
            throw new FatalInstallException(e.getMessage());
        }

    }

    public void uninstall(UninstallerProxy uninstaller) throws InstallException { }


    /*
*
* Loads the qnxlic native library.
*/

    private void loadDLL()
    {
        try {
            // Throwable is caught and only printed, so the install carries on even when the
            // library cannot be loaded.
            Runtime.getRuntime().loadLibrary("qnxlic");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


/*
*  check if license is valid
*/
    private void licenseTest (String licenseKey)
    {
    try {
        System.out.println ("testing license...");
        // Resolves the key to a serial and prints that serial's info. A LicenseException is only
        // printed and does not fail the install.
        int serial = License.getSerial(licenseKey);
        LicenseInfo info = License.getInfoSerial(serial);
        System.out.println(info.toString());
    } catch (LicenseException e) {
        e.printStackTrace();
    }
    }

/**
 * Before adding a new key, check if a key already exists for the product number in the license file.
 If a key already exists, invoke License.disableLicense(productNumber, 0, 0)
*/

    private void disableCurrentLicense (int productNum)
    {
    try {
        System.out.println("check if license key for product# " + productNum  + " already exists...");
        // Must be set before getInfo so that the lookup reads the configured license directory.
        License.setLicenseDir(qnx_configuration);

        LicenseInfo ssik=License.getInfo(productNum);

        // A null info means no key is registered for the product, so nothing is disabled.
        // Exceptions in this method are printed and ignored, so the add step still runs.
        if (ssik != null)
        {
            System.out.println (ssik.toString());

            System.out.println(" previous licenses exist, about to disable all keys with product number: " + productNum);
            License.disableLicense(productNum, 0, 0);
        }
        else
            System.out.println ("no existing license, nothing to disable ");
    } catch (LicenseException e) {
        e.printStackTrace();
    }
    }


    private String addLicense( int productNum, String licenseKey) throws FatalInstallException
    {
        // Builds up the report that install receives and prints.
        String ssik ="";

    try {
        //add the license
        License.setLicenseDir(qnx_configuration);

        License.addLicense(productNum, licenseKey);

        //add the key as an email key
        License.addEmailKey(licenseKey);

        // Queried after both adds, so the report uses the info now stored for the product.
        LicenseInfo info = License.getInfo(productNum);
        ssik += "The product " + info + " is being installed\n\n";
        ssik += "Splash screen for ";

       // For products 7, 8 and 9, the low four bits of productFlags choose the type label. For
       // example, productFlags 0x23 masks to 3 and appends Alliances, and values 7 to 15 give
       // unknown type. Other product numbers get no label, so the line reads "Splash screen for ."
       // with nothing between.
       if (productNum == 7) {
        byte v = (byte)(info.productFlags & 0xf);
            switch(v){
                case 0: ssik+= "Commercial"; break;
                case 1 : ssik += "Beta"; break;
                case 2 : ssik += "Evaluation"; break;
                case 3 : ssik += "Alliances"; break;
                case 4 : ssik += "Education"; break;
                case 5 : ssik += "Partner"; break;
                case 6 : ssik += "NDK"; break;
                 default : ssik += "unknown type"; break;
            }
        }

        if (productNum == 8) {
        byte v = (byte)(info.productFlags & 0xf);
            switch(v){
                case 0: ssik+= "Commercial"; break;
                case 1 : ssik += "Beta"; break;
                case 2 : ssik += "Evaluation"; break;
                case 3 : ssik += "Alliances"; break;
                case 4 : ssik += "Education"; break;
                case 5 : ssik += "Partner"; break;
                case 6 : ssik += "NDK"; break;
                 default : ssik += "unknown type"; break;
            }
        }

        if (productNum == 9) {
        byte v = (byte)(info.productFlags & 0xf);
            switch(v){
                case 0: ssik+= "Commercial"; break;
                case 1 : ssik += "Beta"; break;
                case 2 : ssik += "Evaluation"; break;
                case 3 : ssik += "Alliances"; break;
                case 4 : ssik += "Education"; break;
                case 5 : ssik += "Partner"; break;
                case 6 : ssik += "NDK"; break;
                 default : ssik += "unknown type"; break;
            }
        }
        ssik +=  ".\n\n";
    } catch (LicenseException e) {
        e.printStackTrace();
        // Any LicenseException from the add, the email key or the lookup becomes a fatal install
        // error with a fixed message.
        throw new FatalInstallException("Invalid license");
    }

    return ssik;
    }

    private String parseLicenseKey (String licenseKey) throws InstallException
    {
        String correctLicenceKey="";
        // Surrounding whitespace is removed before the key is used.
        licenseKey = licenseKey.trim();

        try
        {
            String[] parts = licenseKey.split("-",4);
            // On this path the trimmed key is returned unchanged.
            return licenseKey;
        }
        catch (PatternSyntaxException ex)
        {
            if (licenseKey.length() == 15)
            {
                //Match the key against an alphanumeric pattern.
                String userValue = licenseKey;
                boolean usernameMatch = Pattern.matches("[a-zA-Z0-9]", userValue);
                if (usernameMatch)
                {
                    correctLicenceKey = licenseKey.substring(0,4) + "-" + licenseKey.substring(5,9) + "-" + licenseKey.substring(10,14) + "-" + licenseKey.substring(15,19) + "-" + licenseKey.substring(20,24);
                    return correctLicenceKey;
                }
            }
                throw new FatalInstallException(ex.getMessage());
        }
    }
}
