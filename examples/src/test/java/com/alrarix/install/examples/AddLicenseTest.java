/*
 * Runs the ia2010 AddLicense custom code action with installer variables for a space-padded key,
 * the product number and the licence directory. It expects the key to be refused with status 1
 * after that directory has already been set.
 */
package com.alrarix.install.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrarix.install.License;

import org.junit.Test;

/** The InstallAnywhere custom code action, against the qnxlic stand-in. */
public class AddLicenseTest extends RunnerTestBase {

	@Test
	public void installIsRefusedWithInvalidLicense() throws Exception {
		String licences = dir("licences");
		String out = run("com.alrarix.install.ia2010.AddLicense", "ValidateLicense_Key= ABCD-EFGH-IJKL-MNOP-QRST ",
				"ValidateLicense_ProductNumber=4", "ValidateLicense_QNX_CONFIGURATION=" + licences);
		assertTrue(out.startsWith("Adding License\n"));
		assertTrue(out.contains("Adding license key........\nInvalid license\n"));
		assertEquals(1, status);
		assertEquals(licences, License.getLicenseDir());
	}
}
