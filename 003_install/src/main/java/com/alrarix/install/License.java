package com.alrarix.install;

import java.util.Random;

/**
 * Thin wrapper over the native licensing library. Every public call first runs checkLibrary, and
 * product or type ids are XORed with mask before they reach native code.
 */
public class License {

	private static final int VERSION = 0x100;
	
	// Private initial mask
	private static int mask = (int)0xb60e8db4;
	
	/*
	 * Return codes for added licenses
	 */

	public static final int ADD_ANY = 0;
	/**
	 * ADD_ANY and ADD_OK share the value 0, which license_add returns on success.
	 */
	public static final int ADD_OK = 0;
	public static final int ADD_INVALID = 1;
	
	/*
	 * Flags used for checking
	 */
	public static final int CHECK_FLAG_QUIET = 1;
	public static final int CHECK_FLAG_TEXT = 2;
	public static final int CHECK_FLAG_GRAPHICS = 4;
	
	/*
	 * Activation flags
	 */
	public static final int ACTIVATE_FLAG_ALWAYS = 1;
	public static final int ACTIVATE_FLAG_NOWAIT = 2;
	public static final int ACTIVATE_FLAG_NOREG =  4;

	private static boolean libraryLoaded = false;
	private static native int license_init(int version);
	
	/**
	 * Verifies internal parity of library and initializes
	 * for future use.
	 * @throws UnsatisfiedLinkError Version mismatch or library missing
	 */
	
	private synchronized static void checkLibrary(String name, boolean load) {
		// Runs at most once per class load. On failure libraryLoaded stays false and mask keeps
		// the XOR below, so a retry starts from the altered mask with a new random value.
		if (!libraryLoaded) {
			if (name == null) {
				name = "qnxlic";
			}
			
			// When load is false the library must already be loaded, or the native call below
			// throws UnsatisfiedLinkError.
			if (load) {
				System.loadLibrary(name);
			}  				
			
			int junk = new Random().nextInt();			
			mask ^= (junk ^ 0x1f2e3d4c);						
			// Shifts by the 5-bit amount taken from bits 9..13 of junk. When that amount is 0,
			// junk >> 32 equals junk because Java masks int shift counts to 5 bits, so test ==
			// junk.
			int test = (junk << ((junk >> 9) & 0x1f)) | 
			           (junk >> (32 - ((junk >> 9) & 0x1f)));
					
			// The library version is taken from bits 8 and up of the init result and must be 1.
			boolean err = (license_init(VERSION) >> 8) != 1;
			err |= test != (mask ^ 0xa3e12ba3);	
			
			if (err) {			
				throw new UnsatisfiedLinkError(name + " Version");
			}		
			// This final XOR must happen only after a successful check, because it is the mask
			// value used by every later call.
			mask ^= 0x714aabf1;
			libraryLoaded = true;		
		}		
	}
	
	/**
	 * Load a library and verify internal consistency
	 * @param name Name of library to load
	 */
	public static void setLibrary(String name) {
		checkLibrary(name, true);
	}
	
	/**
	 * Validate licensing library already loaded is consistent
	 */
	public static void setLibraryLoaded() {
		checkLibrary(null, false);
	}
	
	private static native int license_add(int product, String license);
	/**
	 * Add a license for a product
	 * 
	 * @param product The product id from QNXProduct
	 * @param license String for product licensed
	 * @throws LicenseException
	 */
	public static void addLicense(int product, String license) 
	throws LicenseException {		
		checkLibrary(null, true);
		int r;
		
		// Nonzero is failure: 1 maps to ADD_INVALID and any other code is reported as is.
		if ((r = license_add (product ^ mask, license)) != 0) {
			switch (r) {
			case 1: // ADD_INVALID
				throw new LicenseException("Invalid License");
			default:
				throw new LicenseException("License add failed, status=" + r);
			}
		}
	}
	
	private static native int license_key_product(String license);
	/**
	 * Get the product code for a license
	 * 
	 * @param license String of the product
	 * @return LMF product of license
	 * @throws LicenseException
	 */
	public static int getProduct(String license) throws LicenseException {
		checkLibrary(null, true);
		int r;
		
		// -1 is the only value treated as an invalid key; any other value, including negatives, is
		// returned as the product.
		if ((r = license_key_product(license)) == -1) {
			throw new LicenseException("Invalid License");
		}
		
		return r;
	}
	
	private static native int license_key_serial(String license);
	/**
	 * Get the serial number for a license
	 * 
	 * @param license String of the product
	 * @return LMF serial of license
	 * @throws LicenseException
	 */
	public static int getSerial(String license) throws LicenseException {
		checkLibrary(null, true);
		int r;
		
		if ((r = license_key_serial(license)) == -1) {
			throw new LicenseException("Invalid License");
		}
		
		return r;
	}

	private static native int license_disable(int product, int serial, int check);
	/**
	 * Disables given product/serial from any future checking. Not reversible
	 * 
	 * @param product LMF product to disable
	 * @param serial LMF serial to disable
	 * @param check If check required
	 * @throws LicenseException
	 */
	public static void disableLicense(int product, int serial, int check)
	throws LicenseException {		
		checkLibrary(null, true);
		// Only the product is XORed; serial and check are passed unchanged.
		if (license_disable(product ^ mask, serial, check) != 0) {
			throw new LicenseException("Unable to disable");
		}
	}
	
	private static native int license_disable_serial(int serial);
	
	/**
	 * Disables given serial from any future checking. Not reversible
	 * checks for serial in all products
	 * 
	 * @param serial LMF serial to disable
	 * @throws LicenseException
	 */
	public static void disableLicenseSerial(int serial)
	throws LicenseException {		
		checkLibrary(null, true);
		// The serial is passed without XOR here, unlike license_info_serial.
		if (license_disable_serial(serial) != 0) {
			throw new LicenseException("Unable to disable");
		}
	}
	
	private static native int license_check(int product, int serial, int units, int flags);
	/**
	 * Check whether product is licensed to run
	 * 
	 * @param product LMF product to check
	 * @param serial LMF serial to check
	 * @param units Number of units required
	 * @param flags license check flags
	 * @return true if licensed, otherwise false
	 */
	public static boolean checkLicense(int product, int serial, int units, int flags)  {
		checkLibrary(null, true);
		// Native 0 means licensed; any other code, including errors, yields false with no
		// exception.
		return (license_check(product ^ mask, serial, units, flags) == 0);
	}

	private static native int license_activate(int type, int flags);
	/**
	 * Check the activation of a license.
	 * 
	 * @param type 
	 * @param flags Bitmask of ACTIVATE flags by default none set.
	 * 
	 * @return status from the licensing library
	 * @throws LicenseException
	 */
	public static int checkActivate(int type, int flags) throws LicenseException {
		checkLibrary(null, true);
		// The raw library status is returned unchecked; callers interpret it.
		return license_activate(type ^ mask, flags);
	}
	
	private static native int license_info(int type, LicenseInfo info);
	/**
	 * Get the license information from licensing library
	 * 
	 * @param type LMF license type
	 * @return LicenseInfo structure
	 * @throws LicenseException
	 */
	public static LicenseInfo getInfo(int type) throws LicenseException {
		checkLibrary(null, true);
		LicenseInfo info = new LicenseInfo();
		// The native call fills the fields of info; nonzero means not found, and no partial info
		// is returned.
		int r = license_info(type ^ mask, info);
		if (r != 0) {
			throw new LicenseException("No license found for product " + type + " ReturnCode=" + r);
		} else {
			return info;
		}
	}
	
	private static native int license_info_serial(int type, LicenseInfo info);
	/**
	 * Get the license information from licensing library
	 * 
	 * @param serial LMF license serial
	 * @return LicenseInfo structure
	 * @throws LicenseException
	 */
	public static LicenseInfo getInfoSerial(int serial) throws LicenseException {
		checkLibrary(null, true);
		LicenseInfo info = new LicenseInfo();
		// Here the serial, not a product, is XORed with mask.
		int r = license_info_serial(serial ^ mask, info);
		if (r != 0) {
			throw new LicenseException("No license found for serial# " + serial + " ReturnCode=" + r);
		} else {
			return info;
		}
	}
	
	private static native String license_dir();
	/**
	 * Return the directory containing licenses
	 * 
	 * @return Directory name
	 */
	public static String getLicenseDir() {
		checkLibrary(null, true);
		return license_dir();
	}
	
	private static native int license_dir_set(String path);
	/**
	 * Set the directory containing licenses
	 * 
	 * @param dir Directory containing licenses
	 * @throws LicenseException
	 */
	public static void setLicenseDir(String dir) throws LicenseException {
		checkLibrary(null, true);
		int r = license_dir_set(dir);
		if (r != 0) {
			throw new LicenseException("Unable to set directory to " + dir + " (" + r + ")");
		}			
	}
	
	private static native int license_add_email_key(String email);
	/**
	 * Add an email address to any license without
	 * user-email.
	 * 
	 * @param email Email address
	 * @throws LicenseException
	 */
	public static void addEmailKey(String email) throws LicenseException {
		checkLibrary(null, true);
		int r = license_add_email_key(email);
		// Unlike the other setters, success here is 1, not 0.
		if (r != 1) {
			throw new LicenseException("Unable to add email (" + r + ")");
		}			
	}
	
	private static native String license_logfile();
	/**
	 * Return the name of the file being logged to
	 * 
	 * @return Name of file being logged to
	 */
	public static String getLicenseLogfile() {
		checkLibrary(null, true);
		return license_logfile();
	}
	
	private static native int license_logfile_set(String path);
	/**
	 * Sets the file to send output to
	 * 
	 * @param file Name of file to log to
	 * @throws LicenseException
	 */
	public static void setLicenseLogfile(String file) throws LicenseException {
		checkLibrary(null, true);
		int r = license_logfile_set(file);
		if (r != 0) {
			throw new LicenseException("Unable to set logfile to " + file + " (" + r + ")");
		}
			
	}
}
