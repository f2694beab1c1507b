/*
 * Turns the bits of a license record into "true"/"false" JVM system properties that other
 * installer code can read. The platform ID decides which bits count and which keys get written.
 * checkProperties is the only operation. It writes the keys for the matching platform range and
 * tracks whether any of them grants a package. It returns true only if one does and no exception
 * was thrown. The wizard bean given to the constructor is used only to log each value written. The
 * keys are public static strings, so other code can look up the same properties.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBean;
import com.alrarix.install.LicenseInfo;

public class LKProperties {
	
	/**
	 * Receives a debug event for every property written and an error event if checkProperties
	 * fails.
	 */
	private WizardBean bean = null;
	
	public LKProperties(WizardBean bean) {
		this.bean = bean;
	}

	/**
	 * Platform 1, 1000–1999, 2000–9999 and 10000–10999 each read productFlags differently. Any
	 * other ID writes no feature key and returns false. Example: platformID 1 with productFlags
	 * 0x402 makes GPL and Evaluation true and returns true.
	 */
	public boolean checkProperties(final int platformID, LicenseInfo licenseInfo) {
		
		// Starts true and is cleared by any flag that grants a package. Platform 1 license-type
		// bits and the future bit never clear it.
		boolean noLicensePackage = true;
		
		try {
			// Preset to true, so an exception before the final decision leaves the key saying that
			// nothing is licensed.
			System.setProperty(	propNameNoFeatureLicensed, "true");			
			// Lowercased so the Phindows and RRAL checks below can match "windows" in any case.
			final String hostOS = System.getProperty("os.name").toLowerCase();
		
			
			if(platformID == 1) {		
				
				if((licenseInfo.productFlags & 0x800) != 0) {
					System.setProperty(	propNameSDK, "true");
					bean.logEvent(this, "dbg", propNameSDK + " = true");
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameSDK, "false");
					bean.logEvent(this, "dbg", propNameSDK + " = false");					
				}
				
				// the low four bits hold the license type
				if((licenseInfo.productFlags & 0xf) == 0) {
					// The six type checks each compare the same low nibble with a different value,
					// so at most one type key is true. A nibble of 6 to 15 leaves all six false.
					// Example: productFlags 0x402 has nibble 2, so only Evaluation is true.
					System.setProperty(	propNameCommercial, "true");
					bean.logEvent(this, "dbg", "*** propNameCommercial = true");					
				} else {
					System.setProperty(	propNameCommercial, "false");
					bean.logEvent(this, "dbg", "*** propNameCommercial = false");					
				}

				if((licenseInfo.productFlags & 0xf) == 1) {
					System.setProperty(	propNameBeta, "true");
					bean.logEvent(this, "dbg", "*** propNameBeta = true");					
				} else {
					System.setProperty(	propNameBeta, "false");
					bean.logEvent(this, "dbg", "*** propNameBeta = false");					
				}
				
				if((licenseInfo.productFlags & 0xf) == 2) {
					System.setProperty(	propNameEvaluation, "true");
					bean.logEvent(this, "dbg", "*** propNameEvaluation = true");					
				} else {
					System.setProperty(	propNameEvaluation, "false");
					bean.logEvent(this, "dbg", "*** propNameEvaluation = false");					
				}
				
				if((licenseInfo.productFlags & 0xf) == 3) {
					System.setProperty(	propNameAlliances, "true");
					bean.logEvent(this, "dbg", "*** propNameAlliances = true");					
				} else {
					System.setProperty(	propNameAlliances, "false");
					bean.logEvent(this, "dbg", "*** propNameAlliances = false");					
				}
				
				if((licenseInfo.productFlags & 0xf) == 4) {
					System.setProperty(	propNameEducation, "true");
					bean.logEvent(this, "dbg", "*** propNameEducation = true");					
				} else {
					System.setProperty(	propNameEducation, "false");
					bean.logEvent(this, "dbg", "*** propNameEducation = false");					
				}
				
				if((licenseInfo.productFlags & 0xf) == 5) {
					System.setProperty(	propNamePartner, "true");
					bean.logEvent(this, "dbg", "*** propNamePartner = true");					
				} else {
					System.setProperty(	propNamePartner, "false");
					bean.logEvent(this, "dbg", "*** propNamePartner = false");					
				}

				if((licenseInfo.productFlags & 0x400) != 0) {
					System.setProperty(	propNameGPL, "true");
					bean.logEvent(this, "dbg", propNameGPL + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameGPL, "false");
					bean.logEvent(this, "dbg", propNameGPL + " = false");					
				}

				if((licenseInfo.productFlags & 0x200) != 0) {
					System.setProperty(	propNameIDE, "true");
					bean.logEvent(this, "dbg", propNameIDE + " = true");
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameIDE, "false");
					bean.logEvent(this, "dbg", propNameIDE + " = false");					
				}

				if((licenseInfo.productFlags & 0x100) != 0) {
					// Written true first, then overwritten on a non-Windows host. Example:
					// productFlags 0x100 alone on a Linux host ends with Phindows false, nothing
					// granted and a false result.
					System.setProperty(	propNamePhindows, "true");
					bean.logEvent(this, "dbg", propNamePhindows + " = true");

					// now adjust for Windows
					if(hostOS.indexOf("windows") < 0) {
						System.setProperty(	propNamePhindows, "false");
						bean.logEvent(this, "dbg", "adjusting to non-Windows: " + propNamePhindows + " = false");						
					} else {
						noLicensePackage = false;
					}
				} else {
					System.setProperty(	propNamePhindows, "false");
					bean.logEvent(this, "dbg", propNamePhindows + " = false");					
				}
									
				if((licenseInfo.productFlags & 0x80) != 0) {
					// Same host adjustment as Phindows. The flag counts as granting a package only
					// on a Windows host.
					System.setProperty(	propNameRRAL, "true");
					bean.logEvent(this, "dbg", propNameRRAL + " = true");					
					// now adjust for Windows
					if(hostOS.indexOf("windows") < 0) {
						System.setProperty(	propNameRRAL, "false");
						bean.logEvent(this, "dbg", "adjusting to non-Windows: " + propNameRRAL + " = false");
					} else {
						noLicensePackage = false;						
					}
				} else {
					System.setProperty(	propNameRRAL, "false");
					bean.logEvent(this, "dbg", propNameRRAL + " = false");												
				}
			} else if (platformID >= 2000 && platformID <= 9999) {
				
				// In this range bits 0x800, 0x400 and 0x200 mean BSP source, binary and image, and
				// each one grants a package.
				if((licenseInfo.productFlags & 0x800) != 0) {
					System.setProperty(	propNameBSPSRC, "true");
					bean.logEvent(this, "dbg", propNameBSPSRC + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameBSPSRC, "false");
					bean.logEvent(this, "dbg", propNameBSPSRC + " = false");									
				}

				if((licenseInfo.productFlags & 0x400) != 0) {
					System.setProperty(	propNameBSPBIN, "true");
					bean.logEvent(this, "dbg", propNameBSPBIN + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameBSPBIN, "false");
					bean.logEvent(this, "dbg", propNameBSPBIN + " = false");									
				}

				if((licenseInfo.productFlags & 0x200) != 0) {
					System.setProperty(	propNameBSPIMAGE, "true");
					bean.logEvent(this, "dbg", propNameBSPIMAGE + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameBSPIMAGE, "false");
					bean.logEvent(this, "dbg", propNameBSPIMAGE + " = false");									
				}

			} else if (platformID >= 10000 && platformID <= 10999) {
							
				// Only bits 0x800 and 0x400 are read here, as TDK source and binary. Bit 0x200 is
				// ignored in this range.
				if((licenseInfo.productFlags & 0x800) != 0) {
					System.setProperty(	propNameTDKSRC, "true");
					bean.logEvent(this, "dbg", propNameTDKSRC + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameTDKSRC, "false");
					bean.logEvent(this, "dbg", propNameTDKSRC + " = false");									
				}

				if((licenseInfo.productFlags & 0x400) != 0) {
					System.setProperty(	propNameTDKBIN, "true");
					bean.logEvent(this, "dbg", propNameTDKBIN + " = true");
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameTDKBIN, "false");
					bean.logEvent(this, "dbg", propNameTDKBIN + " = false");									
				}

				if((licenseInfo.productFlags & 8) != 0) {
					// Bit 0x8 is recorded but never affects the result.
					System.setProperty(	propNameFutureBitSet, "true");
					bean.logEvent(this, "dbg", "*** propNameFutureBitSet = true");
				} else {
					System.setProperty(	propNameFutureBitSet, "false");
					bean.logEvent(this, "dbg", "*** propNameFutureBitSet = false");					
				}
    
				// bits 4 and 5 hold the license type
				int intLicenseType = (licenseInfo.productFlags & 0x30);
				
				// These logged constants match the four values compared below.
				bean.logEvent(this, "dbg", "*** the license type is  =" +intLicenseType);
				bean.logEvent(this, "dbg", "*** QNXPRODUCT_MW_FLAG_TYPE_COMMERCIAL is  =0");
				bean.logEvent(this, "dbg", "*** QNXPRODUCT_MW_FLAG_TYPE_PARTNER is  =16");
				bean.logEvent(this, "dbg", "*** QNXPRODUCT_MW_FLAG_TYPE_NONCOMMERCIAL is  =32");
				bean.logEvent(this, "dbg", "*** QNXPRODUCT_MW_FLAG_TYPE_BETA is  =48");
				
				
				// The type is masked but not shifted, so it is always 0, 16, 32 or 48. Exactly one
				// check below matches and clears noLicensePackage. So in this range the method
				// returns true unless an exception is thrown.
				if(intLicenseType == 0) {
					System.setProperty(propNameLTCommercial, "true");
					bean.logEvent(this, "dbg", "*** propNameLTCommercial = true");
					noLicensePackage = false;
				} else {
					System.setProperty(propNameLTCommercial, "false");
					bean.logEvent(this, "dbg", "*** propNameLTCommercial = false");		
				}
				
				
				if(intLicenseType == 16) {
					System.setProperty(propNameLTPartner, "true");
					bean.logEvent(this, "dbg", "*** propNameLTPartner = true");
					noLicensePackage = false;
				} else {
					System.setProperty(propNameLTPartner, "false");
					bean.logEvent(this, "dbg", "*** propNameLTPartner = false");		
				}
				
				if(intLicenseType == 48) {
					System.setProperty(propNameLTBeta, "true");
					bean.logEvent(this, "dbg", "*** propNameLTBeta = true");
					noLicensePackage = false;
				} else {
					System.setProperty(propNameLTBeta, "false");
					bean.logEvent(this, "dbg", "*** propNameLTBeta = false");		
				}
				
				if(intLicenseType == 32) {
					System.setProperty(propNameLTNonCommercial, "true");
					bean.logEvent(this, "dbg", "*** propNameLTNonCommercial = true");
					noLicensePackage = false;
				} else {
					System.setProperty(propNameLTNonCommercial, "false");
					bean.logEvent(this, "dbg", "*** propNameLTNonCommercial = false");		
				}
				
			} else if (platformID >= 1000 && platformID <= 1999) {

				// This range reads only the 0x800 source bit.
				if((licenseInfo.productFlags & 0x800) != 0) {
					System.setProperty(	propNameSRCSRC, "true");
					bean.logEvent(this, "dbg", propNameSRCSRC + " = true");					
					noLicensePackage = false;
				} else {
					System.setProperty(	propNameSRCSRC, "false");
					bean.logEvent(this, "dbg", propNameSRCSRC + " = false");									
				}
			}
			
			// On this early return the external-server key is not written, so it keeps any value
			// from an earlier call.
			if(noLicensePackage) {
				bean.logEvent(this, "dbg", "Well-formatted lk but no feature is licensed");
				System.setProperty(	propNameNoFeatureLicensed, "true");	
				return false;
			} else {
				System.setProperty(	propNameNoFeatureLicensed, "false");				
			}
			

			// external server flag
			if((licenseInfo.flags & 4) != 0) {
				// Read from licenseInfo.flags, not productFlags. It is set only once at least one
				// package is granted.
				System.setProperty(	propNameEXTSERV, "true");
				bean.logEvent(this, "dbg", "*** lk EXT_SERVER = true");
			} else {
				System.setProperty(	propNameEXTSERV, "false");
				bean.logEvent(this, "dbg", "*** lk EXT_SERVER = false");				
			}	
			
			return true;
		} catch(Exception e)
		{
			// Any exception, such as from a null licenseInfo or os.name, ends here and the method
			// returns false. Keys already written in this call stay as set.
			bean.logEvent(this, "err", e);
		}		
		
		return false;
	}
	
	/**
	 * Not final, so reassigning a name changes the key used by later calls.
	 */
	public static String propNameSDK = "qnx.lk.beanFeatureSDK";
	public static String propNameGPL = "qnx.lk.beanFeatureGPL";
	public static String propNameIDE = "qnx.lk.beanFeatureIDE";
	public static String propNamePhindows = "qnx.lk.beanFeaturePhindows";
	public static String propNameRRAL = "qnx.lk.beanFeatureRoseAdaptationLayer";
	
	/**
	 * Written at the start and again at the decision. It ends "true" whenever the method returns
	 * false.
	 */
	public static String propNameNoFeatureLicensed = "qnx.lk.noFeatureLicensed";
	
	public static String propNameBSPBIN = "qnx.lk.beanFeatureBSPBIN";
	public static String propNameBSPSRC = "qnx.lk.beanFeatureBSPSRC";
	public static String propNameBSPIMAGE = "qnx.lk.beanFeatureBSPIMAGE";

	public static String propNameTDKBIN = "qnx.lk.beanFeatureTDKBIN";
	public static String propNameTDKSRC = "qnx.lk.beanFeatureTDKSRC";

	public static String propNameSRCSRC = "qnx.lk.beanFeatureSRCSRC";
	
	public static String propNameEXTSERV = "qnx.lk.beanExtServ";
	
	public static String propNameCommercial = "qnx.lk.beanCommercial";  
	public static String propNameEvaluation = "qnx.lk.beanEvaluation";
	public static String propNamePartner = "qnx.lk.beanPartner";  
	public static String propNameEducation = "qnx.lk.beanEducation";  
	public static String propNameAlliances = "qnx.lk.beanAlliances";
	public static String propNameBeta = "qnx.lk.beanBeta";
	
	/**
	 * The lt keys are written only for platform IDs 10000 to 10999.
	 */
	public static String propNameLTCommercial = "qnx.lt.Commercial";
	public static String propNameLTNonCommercial = "qnx.lt.NonCommercial";
	public static String propNameLTBeta = "qnx.lt.Beta";
	public static String propNameLTPartner = "qnx.lt.Partner";
	public static String propNameFutureBitSet = "qnx.lt.FutureBitSet";
}
