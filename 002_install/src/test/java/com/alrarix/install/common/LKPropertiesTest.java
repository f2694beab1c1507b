/*
 * Drives LKProperties.checkProperties with a LicenseInfo that carries chosen product flags and
 * extension flags for a platform number. It then reads the feature and licence-type answers, which
 * it leaves as "true" or "false" system properties. Each test probes platforms at the ends of a
 * range and checks both the boolean result and the properties. A later check overwrites what an
 * earlier one set, so the assertions read the properties right after each call. System properties
 * are saved and restored around every test, and os.name is pinned to Linux so host-dependent
 * answers don't vary.
 */
package com.alrarix.install.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrarix.install.LicenseInfo;
import com.installshield.wizard.WizardBean;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LKPropertiesTest {
	private Properties saved;

	@Before
	public void saveProperties() {
		// @After puts back the copy taken here, before os.name is changed, so the pinned os.name
		// and the properties written by LKProperties don't leak into other tests.
		saved = (Properties) System.getProperties().clone();
		System.setProperty("os.name", "Linux");
	}

	@After
	public void restoreProperties() {
		System.setProperties(saved);
	}

	/**
	 * Only productFlags and flags are set; every other LicenseInfo field keeps its default, and
	 * each call gets a new WizardBean.
	 */
	private static boolean check(int platform, int productFlags, int flags) {
		LicenseInfo info = new LicenseInfo();
		info.productFlags = productFlags;
		info.flags = flags;
		return new LKProperties(new WizardBean()).checkProperties(platform, info);
	}

	@Test
	public void developmentSuiteFeaturesAndType() {
		assertTrue(check(1, 0xa02, LicenseInfo.EXT_SERVER));
		assertEquals("true", System.getProperty(LKProperties.propNameSDK));
		assertEquals("true", System.getProperty(LKProperties.propNameIDE));
		assertEquals("false", System.getProperty(LKProperties.propNameGPL));
		assertEquals("true", System.getProperty(LKProperties.propNameEvaluation));
		assertEquals("false", System.getProperty(LKProperties.propNameCommercial));
		assertEquals("true", System.getProperty(LKProperties.propNameEXTSERV));
		assertEquals("false", System.getProperty(LKProperties.propNameNoFeatureLicensed));

		// Phindows counts on Windows hosts only
		assertFalse(check(1, 0x100, 0));
		assertEquals("false", System.getProperty(LKProperties.propNamePhindows));
		assertEquals("true", System.getProperty(LKProperties.propNameNoFeatureLicensed));
		System.setProperty("os.name", "Windows XP");
		assertTrue(check(1, 0x100, 0));
		assertEquals("true", System.getProperty(LKProperties.propNamePhindows));
	}

	@Test
	public void sourceRange() {
		assertTrue(check(1000, 0x800, 0));
		assertEquals("true", System.getProperty(LKProperties.propNameSRCSRC));
		// After the refused check SRCSRC reads "false", so a failing check still rewrites the
		// property that the previous call set to true.
		assertFalse(check(1999, 0x400, 0));
		assertEquals("false", System.getProperty(LKProperties.propNameSRCSRC));
	}

	@Test
	public void bspRange() {
		assertTrue(check(2000, 0x200, 0));
		assertEquals("true", System.getProperty(LKProperties.propNameBSPIMAGE));
		assertEquals("false", System.getProperty(LKProperties.propNameBSPSRC));
		assertFalse(check(9999, 0x100, 0));
	}

	@Test
	public void tdkRangeAlwaysHasALicenceType() {
		assertTrue(check(10000, 0x421, 0));
		assertEquals("true", System.getProperty(LKProperties.propNameTDKBIN));
		assertEquals("true", System.getProperty(LKProperties.propNameLTNonCommercial));
		assertEquals("false", System.getProperty(LKProperties.propNameLTCommercial));
		// Product flags of zero at 10999 still return true and switch the licence type to
		// LTCommercial.
		assertTrue(check(10999, 0, 0));
		assertEquals("true", System.getProperty(LKProperties.propNameLTCommercial));
		assertEquals("false", System.getProperty(LKProperties.propNameTDKSRC));
	}

	@Test
	public void otherProductsLicenceNothing() {
		// Even with 0xfff and EXT_SERVER, platform 11000 is refused and NoFeatureLicensed is set.
		assertFalse(check(11000, 0xfff, LicenseInfo.EXT_SERVER));
		assertEquals("true", System.getProperty(LKProperties.propNameNoFeatureLicensed));
	}
}
