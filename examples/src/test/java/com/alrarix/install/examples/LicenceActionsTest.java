/*
 * Runs the licence beans LoadDLLAction, InstallActivationApp and CheckLKAction through the Runner
 * and checks what they print, the files they leave under the temporary folder and the system
 * properties they set. isHome lays out IS_HOME and builds the argument list that the LoadDLLAction
 * tests pass to runJvm; the activation test adds its own properties and a second bean class to
 * that list. The remaining two tests call run in this JVM instead.
 */
package com.alrarix.install.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * The beans that use the licence library, against the qnxlic stand-in. LoadDLLAction loads
 * its own copy of the library, so it runs in a JVM of its own.
 */
public class LicenceActionsTest extends RunnerTestBase {
	/**
	 * Joined to a simple class name, it gives the fully qualified bean class that the Runner
	 * arguments name.
	 */
	private static final String COMMON = "com.alrarix.install.common.";

	/** IS_HOME/classes as LoadDLLAction's build takes it: the stand-in library and an activator. */
	private String[] isHome() throws Exception {
		String classes = dir("is/classes");
		// java.library.path is taken as one directory that must hold libqnxlic.so; the copy is
		// named qnxlm_linux.so, the name the load test then finds in the output.
		Files.copy(Paths.get(System.getProperty("java.library.path"), "libqnxlic.so"), Paths.get(classes, "qnxlm_linux.so"),
				StandardCopyOption.REPLACE_EXISTING);
		// Its content "activator" is what the activation test later expects in
		// config/bin/qnxactivate.
		file("is/classes/activation_linux", "activator");
		// The -D options come before the bean class name; the config directory given here is the
		// licence directory the load test expects.
		return new String[] {"-DIS_HOME=" + tmp.getRoot() + "/is", "-Dqnx.host.os.name=linux",
				"-Dqnx.configuration=" + dir("config"), COMMON + "LoadDLLAction"};
	}

	@Test
	public void loadDllLoadsTheLibraryAndSetsTheLicenceDir() throws Exception {
		String out = runJvm(isHome());
		assertTrue(out.contains("qnxlm_linux.so was loaded successfully."));
		assertTrue(out.contains("License.setLicDir to " + tmp.getRoot() + "/config"));
	}

	@Test
	public void installActivationAppInstallsTheBundledActivator() throws Exception {
		String[] loadDll = isHome();
		// Three more slots: isHome gives 4 entries, so args has 7 and InstallActivationApp lands
		// last, at index 6, after LoadDLLAction.
		String[] args = new String[loadDll.length + 3];
		System.arraycopy(loadDll, 0, args, 0, loadDll.length);
		args[loadDll.length] = "-DbeanProduct.version=10.0.0.1";
		args[loadDll.length + 1] = "-DbeanProduct.description=B42";
		args[loadDll.length + 2] = COMMON + "InstallActivationApp";
		file("config/bin/qnxactivate", "old");
		file("config/bin/activator_version.txt", "9.5.0.0 B42");
		runJvm(args);
		assertEquals("activator", read(tmp.getRoot() + "/config/bin/qnxactivate"));
		assertEquals("old", read(tmp.getRoot() + "/config/bin/orig_qnxactivate"));
		assertEquals("10.0.0.1 B42", read(tmp.getRoot() + "/config/bin/activator_version.txt"));
		assertTrue(new File(tmp.getRoot() + "/config/bin/qnxactivate").canExecute());
	}

	@Test
	public void installActivationAppWithoutTheBundleKeepsTheOldActivator() throws Exception {
		String old = file("config/bin/qnxactivate", "old");
		// No IS_HOME and no LoadDLLAction here, so there is no bundled activator to install.
		run("-Dqnx.configuration=" + tmp.getRoot() + "/config", "-DbeanProduct.version=6.5.0.1", COMMON + "InstallActivationApp");
		assertEquals("old", read(old));
		assertFalse(new File(tmp.getRoot(), "config/bin/activator_version.txt").exists());
	}

	@Test
	public void checkLkIsRefusedAndSetsNothing() throws Exception {
		String out = run(COMMON + "CheckLKAction", "productNumber=1");
		assertTrue(out.contains("[err] CheckLKAction: com.alrarix.install.LicenseException: No license found for product 1"));
		// A refused check must leave both properties unset.
		assertNull(System.getProperty("qnx.lk.content"));
		assertNull(System.getProperty("qnx.lk.noFeatureLicensed"));
	}
}
