package com.alrarix.install;

/**
 * The class used to get the license information from the QNX Base License Library.
 */
public class LicenseInfo
{
  /***************************************************************************
    * Flag values for the flags field
    ***************************************************************************/
  /**
   * The license has an expiry (see expireDays).
   */
  final static public int EXPIRY      = 0x01;
  /**
   * This is an activation style license (see activateDays).
   */
  final static public int ACTIVATE    = 0x02;
    /**
     * Running under an extension server license.
     */
  final static public int EXT_SERVER  = 0x04;

  /**
   * Extension enforcing license.
   */
  final static public int EXT_ENFORCE = 0x08;

  /**
   * Product type for this license
   */
  public int productType;
  
  /**
   * Product flags for this license.
   */
  public int productFlags;
  
  /**
   * Serial number for this license.
   */
  public int serial;
  
  /**
   * Number of days activation is allowed (negative if expired, so 0 ok...).
   */
  public int activateDays;
  
  /**
   * Number of days expiry (negative if already expired)
   */
  public int expireDays;
  
  /**
   * Combination of EXPIRY, ACTIVATE, EXT_SERVER and EXT_ENFORCE.
   */
  public int flags;

  /**
   * Lists the license values, the set flag names and the product.
   */
	public String toString()
  {
    // Create flags name.
    String flagNames = "";
    // Each set bit appends its name with a leading comma, right after expireDays. For example,
    // flags 0x05 gives ",EXPIRY,EXT_SERVER". Bits above 0x08 are not named.
    if (( flags & (EXPIRY)) != 0) {
      flagNames += ",EXPIRY";
    }
    if (( flags & (ACTIVATE)) != 0) {
      flagNames += ",ACTIVATE";
    }
    if (( flags & (EXT_SERVER)) != 0) {
      flagNames += ",EXT_SERVER";
    }
    if (( flags & (EXT_ENFORCE)) != 0) {
      flagNames += ",EXT_ENFORCE";
    }
    
    // The raw product type and flags are printed again through QNXProduct, with the flags in hex.
    final QNXProduct product = new QNXProduct(productType, productFlags);
    return ("[productType="+productType+",serial="+serial+",activateDays="+activateDays+",expireDays="+expireDays+flagNames+","+product+"]");
  }
  
  /**
   * If the expired days is negative it means the license has expired.
   * @return true if the license has expired.
   */
  public boolean isExpired()
  {
    // expireDays counts only when the EXPIRY bit is set. Zero days left is still not expired.
    if((flags & LicenseInfo.EXPIRY)!=0 && expireDays<0){
      return true;
    }
    return false;
  }

  /**
   * If the activates days is negative it means the activation license has expired.
   * @return true if the activation period has expired.
   */
  public boolean isExceededActivationGracePeriod()
  {
    // activateDays counts only when the ACTIVATE bit is set. Zero days left is still inside the
    // grace period.
    if((flags&LicenseInfo.ACTIVATE)!=0 && activateDays<0){
      return true;
    }
    return false;
  }
}
