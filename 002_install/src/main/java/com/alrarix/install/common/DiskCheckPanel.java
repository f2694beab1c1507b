/*
 * Wizard panel that checks a product license key, typed in five parts, before the wizard may move
 * on. A view such as DiskCheckPanelAWTImpl stores the typed parts in the userSpecifiedKey
 * properties. queryExit joins those parts, resolves and parses productNumber, and adds the key
 * through License. It then rejects the key if it cannot be read back, is expired, lacks the FLEXlm
 * flag when one is required, fails the LKProperties check, or, for product 1, is marked beta or
 * has beanFeatureIDE false. For product 1, an accepted key replaces any license that existed
 * before it. The integer key1..key5 properties are separate: they only push text into the view
 * through propertyChanged.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.alrarix.install.License;
import com.alrarix.install.LicenseException;
import com.alrarix.install.LicenseInfo;
import com.alrarix.install.QNXProduct;

import java.io.IOException;

/**
 * Validates a license key entered in five parts. Does License, LicenseInfo property,
 * and expiry checks.
 *
 * If requireExtServerKey is set to true, this panel only accepts
 * FLEXlm-enabled license keys.
 *
 * If requireExtServerKey is false, any license key is accepted by this panel,
 * if it passes the License and LicenseInfo property checks.
 */
public class DiskCheckPanel extends WizardPanel {
   
    // default values for the key fields
    private int key1 = 1;
    private int key2 = 2;
    private int key3 = 3;
    private int key4 = 4;
    private int key5 = 5;

    //settable properties
    private String productNumber = Integer.toString( 1 );
    /**
     * Parsed copy of productNumber, rewritten by every queryExit after resolveString. The License
     * calls and the pn == 1 branches read this int, not the string.
     */
    private int pn = 1;

    /**
     * Chosen by setNames for the host OS. In this class they are read only by build's failure
     * message.
     */
    private String dllName = "qnxlm.dll";
    private String activatorName = "activation_win32.exe";

    /**
     * The key parts as typed. The AWT view stores its field text here in exiting, and queryExit
     * joins them. Unlike the keyN setters, these setters fire no propertyChanged, so changing them
     * does not redraw the fields.
     */
    private String userSpecifiedKey1="";
    private String userSpecifiedKey2="";
    private String userSpecifiedKey3="";
    private String userSpecifiedKey4="";
    private String userSpecifiedKey5="";

    private boolean runningAddLicense = false;
    /**
     * When true, queryExit disables the product's current license before adding the new key. It
     * also rejects any key whose info.flags lacks bit 0x4.
     */
    private boolean requireExtServerKey = false;

    /**
     * Texts shown by queryExit through displayUserMessage when it keeps the user on the panel.
     */
    private String badKeyMessage = "Please enter a valid license key.";
    private String expiredKeyMessage = "Your license key is expired. Please enter a valid license key.";

    private String notFLEXKeyMessage = "This software requires a custom FLEXlm-enabled QNX Momentics license key," +
                         " the key you've entered isn't FLEXlm-enabled. Please enter a FLEXlm-enabled QNX Momentics license key.";

    public void setRunningAddLicense( boolean v ) {
      this.runningAddLicense = v;
    }

    public boolean getRunningAddLicense() {
      return this.runningAddLicense;
    }

    public boolean getRequireExtServerKey(){
      return this.requireExtServerKey;
    }

    public void setRequireExtServerKey( boolean v ) {
      this.requireExtServerKey = v;
    }

    public void setProductNumber( String number ) {
          this.productNumber = number;
    }

    public String getProductNumber() {
          return this.productNumber;
    }

    /**
     * Every keyN setter fires propertyChanged with its own name, and the AWT view then writes the
     * integer as text into the matching field. For example, setKey3(7) shows "7" in the third box.
     */
    public void setKey1( int key1 ) {
          this.key1 = key1;
          propertyChanged( "key1" );
    }

    public int getKey1() {
          return this.key1;
    }

    public void setKey2( int key2 ) {
          this.key2 = key2;
          propertyChanged( "key2" );
    }

    public int getKey2() {
          return this.key2;
    }

    public void setKey3( int key3 ) {
          this.key3 = key3;
          propertyChanged( "key3" );
    }

    public int getKey3() {
          return this.key3;
    }

    public void setKey4( int key4 ) {
          this.key4 = key4;
          propertyChanged( "key4" );
    }

    public int getKey4() {
          return this.key4;
    }

    public void setKey5( int key5 ) {
          this.key5 = key5;
          propertyChanged( "key5" );
    }

    public int getKey5() {
          return this.key5;
    }

    public void setUserSpecifiedKey1 (String fisch) {
      this.userSpecifiedKey1 = fisch;
    }
    public String getUserSpecifiedKey1 () { return this.userSpecifiedKey1; }
    public void setUserSpecifiedKey2 (String fisch) {
      this.userSpecifiedKey2 = fisch;
    }
    public String getUserSpecifiedKey2 () { return this.userSpecifiedKey2; }
    public void setUserSpecifiedKey3 (String fisch) {
      this.userSpecifiedKey3 = fisch;
    }
    public String getUserSpecifiedKey3 () { return this.userSpecifiedKey3; }
    public void setUserSpecifiedKey4 (String fisch) {
      this.userSpecifiedKey4 = fisch;
    }
    public String getUserSpecifiedKey4 () { return this.userSpecifiedKey4; }
    public void setUserSpecifiedKey5 (String fisch) {
      this.userSpecifiedKey5 = fisch;
    }
    public String getUserSpecifiedKey5 () { return this.userSpecifiedKey5; }

    /**
     * Matching is a case-sensitive substring search, so osName must already be lower case;
     * "Windows NT" matches nothing. Windows is tested first, then SunOS or Solaris, then Linux,
     * then Neutrino. The win32 names set at the top stay in place when nothing matches.
     */
    public void setNames( String osName ) {
            //default is win32
            this.dllName = "qnxlm_win32.dll";
            this.activatorName = "activation_win32.exe";

            if (osName.indexOf("windows") >=0) {
                    this.dllName = "qnxlm_win32.dll";
                    this.activatorName = "activation_win32.exe";
            } else {
                    if ((osName.indexOf("sunos") >=0) ||
                        (osName.indexOf("solaris") >=0) ) {
                            this.dllName = "qnxlm_solaris.so";
                            this.activatorName = "activation_solaris";
                    } else {
                            if ( osName.indexOf( "linux") >=0 ) {
                                    this.dllName = "qnxlm_linux.so";
                                    this.activatorName = "activation_linux";
                            } else {
                              if ( osName.indexOf( "neutrino") >=0 ) {
                                    this.dllName = "qnxlm_neutrino.so";
                                    this.activatorName = "activation_neutrino";
                              } else {
                                    // Reached only when no known substring matched; the win32
                                    // names set above remain.
                                    System.out.println("ERROR: host os name not specified properly");
                              }
                            }
                    }
            }
    }

    public DiskCheckPanel() {
        setDescription( "Please supply the required information.\\n" );
    }

    /**
     * Registers this class, KeyTextField and the License helper classes for bundling, and declares
     * two required services. An IOException from any put skips the puts after it. It is logged and
     * printed, not rethrown, so build still returns normally.
     */
    public void build(WizardBuilderSupport support) {
      System.out.println( "Enter DCPanel.build" );
      super.build(support);

      try {
          // bundle this panel's class
          support.putClass(getClass().getName());

          // bundle the helper classes used by this panel
          support.putClass( KeyTextField.class.getName() );
          support.putClass( License.class.getName() );

          support.putClass( LicenseException.class.getName() );

          support.putClass( LicenseInfo.class.getName() );

          support.putClass( QNXProduct.class.getName() );

          support.putRequiredService( "fileService" );
          support.putRequiredService( "systemUtilService" );
      } catch (IOException e) {
          logEvent( this, "err", e );
          System.out.println("Failed to bundle lib "+dllName+
                                " or activator "+activatorName+
                                " : "+e);
          e.printStackTrace();
      }
      System.out.println( "Leave DCPanel.build" );
   }

   // validates the entered license key before leaving the panel.
   public boolean queryExit(WizardBeanEvent event)
   {
      // Returns true only when the key passes every check below. Each rejection shows a message
      // and returns false, so the wizard stays on this panel.
      LicenseInfo info = null;
      LicenseInfo previous_info = null;

      try{
         logEvent( this, "dbg", "Enter queryExit()" );
         String pk;

         // With parts "1111", "2222", "3333", "4444" and "5555", pk is "1111-2222-3333-4444-5555",
         // while prod_key below is the same text without dashes.
         pk = userSpecifiedKey1 + "-" +
              userSpecifiedKey2 + "-" +
              userSpecifiedKey3 + "-" +
              userSpecifiedKey4 + "-" +
              userSpecifiedKey5;


        String prod_key = userSpecifiedKey1 + userSpecifiedKey2 +
              userSpecifiedKey3 + userSpecifiedKey4 + userSpecifiedKey5;
        logEvent( this, "dbg", "prod_key = " +prod_key);
        // Published as a system property before any check runs, so a rejected key is still
        // recorded there.
        System.setProperty( "qnx.lk.beanProdKey",  prod_key );
        String zac_expiry="123";


        logEvent( this, "dbg", "pk = "+pk);

        String lk_content = null;
        boolean exp = false ;
        int is_flex_key_bits = 0;
        logEvent( this, "dbg", "raw productNumber=" + this.productNumber  );
        String resolvedProductNumber = this.resolveString( this.productNumber  );
        logEvent( this, "dbg", "resolvedProductNumber=" + resolvedProductNumber );
        // Decimal parse. A resolved value such as "0x1" or "" throws NumberFormatException, which
        // the last catch blocks turn into a message and a false result.
        this.pn = Integer.parseInt( resolvedProductNumber );
        logEvent( this, "dbg", "parsed productNumber pn=" + this.pn  );

        try {

              //Disable the current existing license if a FLEXlm-enabled
              //key is required for this product.

              try {
                // Runs before addLicense, so the product's current license is already disabled
                // when the entered key is checked.
                if( this.requireExtServerKey ) {
                  logEvent( this, "dbg", "require flex key, disabling existing License.disableLicense" );
                  License.disableLicense( this.pn, 0, 0 );
                }
              } catch ( LicenseException e ) {
                  logEvent( this, "err", e );
              }

              try {
                // The old license is read before addLicense so the replacement step at the end
                // knows whether product 1 had a license before this key.
                if ( pn == 1 ) {
                    logEvent( this, "dbg", "trying to get existing serial number (info_cur.serial) " );
                    previous_info = License.getInfo(pn);
                    if (previous_info == null ) {
                      logEvent( this, "dbg", "There is no existing active license for pn: "+pn );
                    } else {
                      logEvent( this, "dbg", "existing serial number is info_cur.serial: "+previous_info.serial );
                    }
                }
              } catch ( LicenseException e ) {
                  logEvent( this, "err", e );
              }

              logEvent( this, "dbg", "before addLicense, productNumber=" + this.productNumber + " QNXProduct.QNXDEV=" + QNXProduct.QNXDEV + " resolvedProductNumber=" + resolvedProductNumber +  " pn=" + pn  );

              // A LicenseException from addLicense or getInfo jumps to the catch below. lk_content
              // then stays null, and the key is refused as bad.
              License.addLicense( pn, pk );
              logEvent( this, "dbg", "before LicenseInfo.getInfo" );
              info = License.getInfo( pn );
              lk_content = info.toString();
              exp = info.isExpired();
              // flag bit 0x4 marks a FLEXlm-enabled key
              if( (info.flags & 0x0004) != 0 ) {
                // Example: flags 0x6 gives 0x6 & 0x4 = 0x4, so the key counts as FLEXlm-enabled.
                // Flags 0x3 gives 0, and is_flex_key_bits stays 0.
                is_flex_key_bits = 1;
              }
        }
        catch ( LicenseException e ) {
            //a rejected key is an expected failure
            logEvent( this, "err", e );
        }

        logEvent( this, "dbg", "lk content is: " + lk_content );
        // Null here means the key was not accepted or could not be read back, so the generic
        // bad-key message is shown.
        if ( lk_content == null ) {
              getWizard().getUI().displayUserMessage(
                  this.resolveString( getWizard().getTitle() ),
                  badKeyMessage,
                  4
              );
              return false; //stay on this panel
        }

        //expired key: disable everything under its serial number
        if ( exp ) {
              getWizard().getUI().displayUserMessage(
                  this.resolveString( getWizard().getTitle() ),
                  this.expiredKeyMessage,
                  4
              );
              // info is non-null here, because exp can only become true after getInfo returned.
              License.disableLicenseSerial( info.serial );
              logEvent( this, "dbg", "expired license; disabling key: "+pk+
                            "serial number: "+info.serial );
              return false; //stay on this panel
        }

        // Checked after expiry, so an expired key gets the expiry message even when it is not
        // FLEXlm-enabled.
        if ( requireExtServerKey == true && is_flex_key_bits==0 ) {
              getWizard().getUI().displayUserMessage(
                  this.resolveString( getWizard().getTitle() ),
                  notFLEXKeyMessage,
                  4
              );
              return false; //stay on this panel
        }

        logEvent( this, "dbg", "lk content is ok" );
        // Set only once the key has passed the read-back, expiry and FLEXlm checks.
        System.setProperty( "qnx.lk.content", lk_content  );

        LKProperties props = new LKProperties(this);
        // Its result is acted on only after the product-1 beta check below, so a beta key is
        // reported and disabled through that path first.
        boolean non_neg_days_left = props.checkProperties( this.pn, info );


        //product 1: reject beta and SE keys
        try {
            if ( pn == 1 ) {
                logEvent( this, "dbg", "INFO: product type 1: check BETA and SE license keys ..." );
                // If either property is unset, toLowerCase throws NullPointerException. That is
                // not a LicenseException, so the outer catch (Exception) shows the exception text
                // and returns false.
                String sBeta = System.getProperty( "qnx.lk.beanBeta" ).toLowerCase();
                String sFeatureIDE = System.getProperty( "qnx.lk.beanFeatureIDE" ).toLowerCase();

                // Comparison is done after lowercasing, so "TRUE" or "False" also match. Either a
                // beta key or a key with beanFeatureIDE false is refused, and its whole serial is
                // disabled.
                if( "true".equals( sBeta ) || "false".equals( sFeatureIDE ) ) {
                    getWizard().getUI().displayUserMessage(
                      this.resolveString( getWizard().getTitle() ),
                      this.badKeyMessage,
                      4
                    );
                    //disable everything in the serial number.

                    logEvent( this, "dbg", "Beta or SE license key entered.  Need to disableLicense: "+pk+
                                "serial number: "+info.serial );
                    License.disableLicenseSerial( info.serial );

                    return false; //stay on this panel
                }
            }
        }
        catch ( LicenseException e ) {
          logEvent( this, "err", e );
        }



        // False from checkProperties means the key is well formed but licenses nothing with days
        // remaining.
        if ( !non_neg_days_left ) {
          this.logEvent( this, "dbg", "Well-formatted lk but no feature is licensed");
          getWizard().getUI().displayUserMessage(
            this.resolveString( getWizard().getTitle() ),
            badKeyMessage,
            4
          );

          return false;
        }

        //replace any previous licenses of this product with the new one
        try {

          // For product 1, if a license existed before, every license of pn is disabled and the
          // checked key is added again, so only the new key stays active. If no license existed,
          // the key added earlier is already the only one.
          if ( pn == 1 ) {
                if ( previous_info != null ) {

                  logEvent( this, "dbg", " previous licenses exist, about to disable all keys with product number: "+pn );
                  License.disableLicense(pn ,0 ,0 );

                  //now reenable the new license
                  logEvent( this, "dbg", "re-enable the new license (already checked that it's good): "+pk );
                  License.addLicense(pn , pk);
                } else {

                  logEvent( this, "dbg", "No license key for this product existed before adding new license.  Nothing to disable." );
                    // nothing to do, no licenses existed before this one was added.
                }
          }
        } catch ( LicenseException e ) {
          logEvent( this, "err", e );
        }

      }
      catch (NumberFormatException e) {
        // Only the product-number parse throws this here, yet the message asks for a hexadecimal
        // number.
        logEvent( this, "dbg", e );
        getWizard().getUI().displayUserMessage(this.resolveString(getWizard().getTitle()),
        "Enter a hexadecimal number", 4);
        return false;
      }
      catch (Exception e) {
        // Any other exception, including runtime errors from the license calls, is shown to the
        // user as its toString text.
        logEvent( this, "err", e );
        getWizard().getUI().displayUserMessage(this.resolveString(getWizard().getTitle()),
        e.toString(), 4);
        return false;
      }
      catch (Throwable e) {
        // Catches errors as well, so no failure leaves this method without a message and a false
        // result.
        logEvent( this, "err", e );
        getWizard().getUI().displayUserMessage(this.resolveString(getWizard().getTitle()),
        e.toString(), 4);
        return false;
      }
      // the key was accepted, so we can continue on.
      return true;
   }

}
