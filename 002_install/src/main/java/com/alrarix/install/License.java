package com.alrarix.install;

import java.util.Random;

/**
 * This is the Java wrapper for the QNX Base License Library
 */
public class License
{
  /**
   * The native version reply, shifted right by 8, must equal exactly 1. So 0x0100 and 0x0103 pass,
   * while 0x0200 and 0x10100 fail.
   */
  private static final int VERSION = 0x0100;
  /* XOR mask applied to the flags/product arguments passed to the native library */
  private static int mask = 0xb60e8db4;
  private native static int license_init(int compatible_version_number);
  /*
   * Check that this library has been loaded and that the correct library
   * is loaded. This is done by comparing the version from the
   * qnxlic library and an internal class value. 
   */
  private synchronized static  void checkLibrary(String libraryName, boolean needToLoadLibrary)
  {
    // Every public method calls this, and the class-level lock makes the load and check run to
    // completion once. Later calls only read the flag and return.
    if(!libraryLoaded){
      if(libraryName == null){
        // A null name falls back to "qnxlic". A name is only used until the first successful
        // check; after that it is ignored.
        libraryName = "qnxlic";
      }
      // False skips System.loadLibrary. This is for when the native methods are already bound
      // elsewhere, and the version check still runs.
      if(needToLoadLibrary){
        System.loadLibrary(libraryName);
      }
      /* Use the license init to get the version */
      int i = new Random().nextInt();
      // The mask is changed before the check and changed again only on success. A failed check
      // throws with libraryLoaded still false, so the next call repeats this with a new random
      // value on top of the changed mask.
      mask^=i^0x1f2e3d4c;
      // The shift count is 0..31. With j = 0, Java masks the shift count 32 down to 0, so the
      // right-hand term becomes i itself.
      int j = (i>>9)&0x1f;
      // The non-short-circuit | evaluates both tests every time, and either mismatch throws.
      // UnsatisfiedLinkError is an unchecked Error, so it passes through every public method's
      // throws clause.
      if((license_init(VERSION) >> 8 != 1) | (((i<<j)|(i>>(32-j)))!=(mask^0xa3e12ba3))) {
        throw new UnsatisfiedLinkError(libraryName + " Version");
      }else{
        mask^=0x714aabf1;
        // This is the only place the flag is set. Every masked argument passed after this uses the
        // mask value left here.
        libraryLoaded = true;
      }
    }
  }
  /**
   * Allows the command prompt definition of a license library.
   */
  public static void setLibrary(String libraryName)
  {
    // If a library has already passed the check, the name is ignored and nothing is loaded.
    checkLibrary(libraryName, true);
  }
  /**
   * Used when the library is already loaded external.
   */
  public static void setLibraryLoaded()
  {
    checkLibrary(null, false);
  }
  private static boolean libraryLoaded;
  /* Flag values for addLicense */
  public final static int ADD_ANY = 0x0000;
  /* Return value from addLicense */
  public final static int ADD_OK = 0;
  public final static int ADD_INVALID = 1;
  private native static int license_add(int flags, String licenseKey);

  /*******************************************************************************
   * Adds a licence file to the license database. The flags parameter selects 
   * other behavor - see below
   ******************************************************************************/
  public static void addLicense(int flags, String licenseKey) throws LicenseException
  {
    // The first call of any public method loads the default library. Later calls only check the
    // flag.
    checkLibrary(null, true);
    int rc;
    // Only flags is XORed with the current mask. The key string is passed as given.
    if( (rc = license_add(flags^mask, licenseKey)) != 0 )
    {
      // Status 1 gets its own message. Every other nonzero status is reported with its number.
      switch(rc){
        case ADD_INVALID:
          throw new LicenseException("Invalid License");
        default:
          throw new LicenseException("License add failed, status=" + rc);
      }
    }
  }

  private native static int license_key_product(String licenseKey);
  
  /*******************************************************************************
   * Gets the product number from a license key. This should be considered private
   * and is used to determine the product number for disabling a license.
   ******************************************************************************/
  public static int getProduct(String licenseKey) throws LicenseException
  {
    checkLibrary(null, true);
    int rc;
    // -1 is the only failure value. Any other int, negatives included, is returned as the product
    // number.
    if ((rc = license_key_product(licenseKey)) == -1){
      throw new LicenseException("Invalid License");
    }
    return(rc);
  }

  private native static int license_key_serial(String licenseKey);
  
  /*******************************************************************************
   * Gets the serial number from a license key. This should be considered private
   * and is used to determine the serial number for disabling a license.
   ******************************************************************************/
  public static int getSerial(String licenseKey) throws LicenseException
  {
    checkLibrary(null, true);
    int rc;
    if ((rc = license_key_serial(licenseKey)) == -1){
      throw new LicenseException("Invalid License");
    }
    return(rc);
  }
  
  private native static int license_disable(int flags, int product, int serial);
  /********************************************************************************
    * Block the use of this product/serial number from now.
   */
  public static void disableLicense(int flags, int product, int serial) throws LicenseException
  {
    checkLibrary(null, true);
    // Only flags is masked. Product and serial go to the native call unchanged.
    if(license_disable(flags^mask, product, serial) != 0){
      throw new LicenseException("Unable to disable");
    }
  }
  
  private native static int license_disable_serial(int serial);
  /************************************************************************************
   * Disable all licenses with the specified serial number
   */
  public static void disableLicenseSerial(int serial) throws LicenseException
  {
    checkLibrary(null, true);
    // The serial is passed unmasked here, unlike in getInfoSerial.
    if(license_disable_serial(serial) != 0){
      throw new LicenseException("Unable to disable");
    }
  }
  
  private native static int license_check(int flags, int product, int serial, int version);
  
  /*******************************************************************************
    * See if a specific license is present and valid
    * 
    * @param flags      CHECK_FLAG_* values
    * @param product    Product number
    * @param serial     Serial number
    * @param version    Product version     
    *
    * @return           true License present and valid
    * @return           false License is not present or not valid
    *******************************************************************************/
  public final static int CHECK_FLAG_QUIET    = 0x01;
  public final static int CHECK_FLAG_TEXT     = 0x02; /* No Gui interface at all */
  public final static int CHECK_FLAG_GRAPHICS = 0x04; /* Allow GUI interface */
  public static boolean checkLicense(int flags, int product, int serial, int version)
  {
    checkLibrary(null, true);
    // Any nonzero native result gives false. No exception is thrown for a missing or invalid
    // license.
    return(license_check(flags^mask, product, serial, version)==0);
  }

  private native static int license_activate(int flags, int product);
  /*******************************************************************************
    * Activate a file-based license
    *
    * @param flags      ACTIVATE_FLAG_* values
    * @param product    Product number
    *
    * @return           Status code from the native library
    *******************************************************************************/
  public final static int ACTIVATE_FLAG_ALWAYS    = 0x01;
  public final static int ACTIVATE_FLAG_NOWAIT    = 0x02;
  public final static int ACTIVATE_FLAG_NOREG     = 0x04;
  public static int checkActivate(int flags, int product) throws LicenseException
  {
    checkLibrary(null, true);
    // The native status is returned unchecked, and the caller must interpret it. Only flags is
    // masked.
    return(license_activate(flags^mask, product));
  }

  private native static int license_info(int type, LicenseInfo info);

  /*******************************************************************************
   * Extended api. Returns information about license index.
   ******************************************************************************/
  public static LicenseInfo getInfo(int product) throws LicenseException
  {
    checkLibrary(null, true);
    // The native call fills this object, and it is returned only when the status is 0.
    LicenseInfo li = new LicenseInfo();
    int st;
    if((st = license_info(product^mask, li)) !=  0) {
        throw new LicenseException("No license found for product " + product+ " ReturnCode="+st);
    }
    return(li);
  }

  private native static int license_info_serial(int type, LicenseInfo info);

  /*******************************************************************************
   * Extended api. Returns information about license index.
   ******************************************************************************/
  public static LicenseInfo getInfoSerial(int serial) throws LicenseException
  {
    checkLibrary(null, true);
    LicenseInfo li = new LicenseInfo();
    int st;
    // The serial is XORed with the mask before the lookup. The exception message shows the
    // unmasked value.
    if ((st = license_info_serial(serial^mask, li)) != 0) {
        throw new LicenseException("No license found for serial# " + serial+ " ReturnCode="+st);
    }
    return(li);
  }
  
  private native static String license_dir();

  /*******************************************************************************
   * Extended api. Gets the run directory for licenses being stored.
   ******************************************************************************/
  public static String getLicenseDir()
  {
    checkLibrary(null, true);
    return(license_dir());
  }

  private native static int license_dir_set(String path);

  /*******************************************************************************
   * Extended api. Sets the run directory for licenses being stored.
   ******************************************************************************/
  public static void setLicenseDir(String path) throws LicenseException
  {
    checkLibrary(null, true);
    int st;
    // A nonzero status aborts with the path and status in the message. A zero status is silent
    // success.
    if ((st = license_dir_set(path)) != 0){
        throw new LicenseException("Unable to set directory to " + path + " (" + st +")");
    }
  }
  
  private native static String license_logfile();
  
  /*******************************************************************************
   * Extended api. Gets the current log file for licenses being stored.
   ******************************************************************************/
  public static String getLicenseLogfile()
  {
    checkLibrary(null, true);
    return(license_logfile());
  }
  
  private native static int license_logfile_set(String path);

  /*******************************************************************************
   * Extended api. Sets the path to the run logfile for licenses being stored. 
   ******************************************************************************/
  public static void setLicenseLogfile(String path) throws LicenseException
  {
    checkLibrary(null, true);
    int st;
    if ((st = license_logfile_set(path)) != 0){
        throw new LicenseException("Unable to set logfile to " + path + " (" + st +")");
    }
  }
}
