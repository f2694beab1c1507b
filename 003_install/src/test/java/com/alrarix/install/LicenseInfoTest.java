/*
 * Checks LicenseInfo's two day-count tests, each of which needs its own flag plus a negative
 * count, and the order of fields, flag names and product part in toString.
 */
package com.alrarix.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseInfoTest {

	/**
	 * Builds a LicenseInfo with only flags and the two day counts set, so each assertion isolates
	 * one pairing of flag and count.
	 */
	private static LicenseInfo info(int flags, int expireDays, int activateDays) {
		LicenseInfo info = new LicenseInfo();
		info.flags = flags;
		info.expireDays = expireDays;
		info.activateDays = activateDays;
		return info;
	}

	@Test
	public void expiresOnlyWithFlagAndNegativeDays() {
		assertTrue(info(LicenseInfo.EXPIRY, -1, 0).isExpired());
		assertFalse(info(LicenseInfo.EXPIRY, 0, 0).isExpired());
		assertFalse(info(LicenseInfo.ACTIVATE, -1, -1).isExpired());
	}

	@Test
	public void graceExceededOnlyWithFlagAndNegativeDays() {
		assertTrue(info(LicenseInfo.ACTIVATE, 0, -1).isExceededActivationGracePeriod());
		assertFalse(info(LicenseInfo.ACTIVATE, 0, 0).isExceededActivationGracePeriod());
		assertFalse(info(LicenseInfo.EXPIRY, -1, -1).isExceededActivationGracePeriod());
	}

	@Test
	public void toStringNamesSetFlagsAndProduct() {
		LicenseInfo info = info(LicenseInfo.EXPIRY | LicenseInfo.EXT_SERVER | LicenseInfo.EXT_ENFORCE, 3, 0);
		info.productType = 1;
		info.productFlags = 0xa42;
		info.serial = 7;
		// The product part prints productFlags in hex without a prefix, so 0xa42 shows as a42.
		assertEquals("[productType=1,serial=7,activateDays=0,expireDays=3,EXPIRY,EXT_SERVER,EXT_ENFORCE,{type=1,flags=a42}]",
				info.toString());
	}
}
