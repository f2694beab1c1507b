/*
 * Exercises the static License API in a setup where the licence library grants nothing:
 * activation, adding a key or an email, and checking a licence all fail with fixed messages. The
 * licence directory and the log file are static settings, so a value set here stays visible to
 * later callers in the same JVM.
 */
package com.alrarix.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void activationAndLicencesAreRefused() {
		assertEquals("No license found for product 4 ReturnCode=1",
				assertThrows(LicenseException.class, () -> new Activate(QNXProduct.QNXDEV)).getMessage());
		assertEquals("Invalid License",
				assertThrows(LicenseException.class, () -> License.addLicense(1, "ABCD-EFGH-IJKL-MNOP-QRST")).getMessage());
		assertEquals("Unable to add email (0)",
				assertThrows(LicenseException.class, () -> License.addEmailKey("jo@example.org")).getMessage());
		assertFalse(License.checkLicense(1, 0, 1, License.CHECK_FLAG_QUIET));
	}

	@Test
	public void keepsLicenceDirAndLogfileAndRefusesMissingDir() throws Exception {
		String dir = tmp.newFolder().getPath();
		License.setLicenseDir(dir);
		assertEquals(dir, License.getLicenseDir());
		License.setLicenseLogfile(dir + "/licence.log");
		assertEquals(dir + "/licence.log", License.getLicenseLogfile());

		String missing = dir + "/missing";
		// A missing directory is refused with an exception, and the previously set directory stays
		// in place, as the next assertion checks.
		assertEquals("Unable to set directory to " + missing + " (2)",
				assertThrows(LicenseException.class, () -> License.setLicenseDir(missing)).getMessage());
		assertEquals(dir, License.getLicenseDir());
	}
}
