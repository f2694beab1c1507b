/*
 * Holds license details that License.getInfo and getInfoSerial fill by handing a fresh instance to
 * the native library, and interprets them. The bits in flags decide whether expiry and activation
 * apply. Each day count only matters when its bit is set. toString lists the names of the set
 * flags and passes productType and productFlags to QNXProduct for formatting.
 */
package com.alrarix.install;

/**
 * Contains information regarding a product's license
 * activation and duration.
 *
 */
public class LicenseInfo {
    public static final int EXPIRY = 0x1;	// With expiry date
    public static final int ACTIVATE = 0x2; // Requires activation   
    
    /*
     * Extended
     */
    public static final int EXT_SERVER = 0x4;	// Running from server
    public static final int EXT_ENFORCE = 0x8;	// Require activation
	  
	public int productType;
	public int productFlags; // Interpreted together with productType by QNXProduct
	public int serial;
	public int activateDays;
	public int expireDays;
	public int flags;
	
	public String toString() {		
		String str = "";
		// Each set bit appends its name with a leading comma, so flags 0x3 gives
		// ",EXPIRY,ACTIVATE" and flags 0 adds nothing before the product part.
		if ((flags & EXPIRY) != 0) {
			str += ",EXPIRY";
		}
		
		if ((flags & ACTIVATE) != 0) {
			str += ",ACTIVATE";
		}
		
		if ((flags & EXT_SERVER) != 0) {
			str += ",EXT_SERVER";
		}
		
		if ((flags & EXT_ENFORCE) != 0) {
			str += ",EXT_ENFORCE";
		}
			
		QNXProduct qnxProduct = new QNXProduct(productType, productFlags);
		
		return "[productType=" + productType +
			   ",serial=" + serial +
			   ",activateDays=" + activateDays +
			   ",expireDays=" + expireDays +
				str + "," + qnxProduct + 
				"]";
	}

	public boolean isExpired() {
		// A negative day count alone is not enough: with flags 0 and expireDays -5 this returns
		// false, because EXPIRY must also be set.
		if (((flags & EXPIRY) != 0) && (expireDays < 0)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isExceededActivationGracePeriod() {
		// Same rule as isExpired, using the ACTIVATE bit and activateDays.
		if (((flags & ACTIVATE) != 0) && (activateDays < 0)) {
			return true;
		}
		
		return false;
	}
	
}
