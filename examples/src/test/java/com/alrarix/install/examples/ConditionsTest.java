/*
 * Runs the common condition beans through RunnerTestBase, where each evaluated condition prints
 * its describe() text, " -> " and the result. Tests put several instances of a class in one run
 * and pick each result out of the output by its description.
 */
package com.alrarix.install.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;

public class ConditionsTest extends RunnerTestBase {
	private static final String COMMON = "com.alrarix.install.common.";

	@Test
	public void adminConditionHoldsForRoot() throws Exception {
		boolean root = "root".equals(System.getProperty("user.name"));
		String out = run(COMMON + "AdminWizardCondition");
		assertTrue(out.contains("User must have administrative/root privileges. -> " + root));
		// The run also prints the process umask, and the test expects the line for 22.
		assertTrue(out.contains("[umask] 22 "));
	}

	@Test
	public void compareStringExactlyIgnoringCaseAndByExpression() throws Exception {
		// Without operation the comparison is exact and case-sensitive, so Momentics against
		// momentics is false. Operation 1 ignores case and 2 treats compareText as a regular
		// expression, where the unbalanced Mom( yields false instead of stopping the run.
		String out = run("-Dtest.name=Momentics",
				COMMON + "CompareStringCondition", "source=$J(test.name)", "compareText=momentics",
				COMMON + "CompareStringCondition", "source=$J(test.name)", "compareText=momentics", "operation=1",
				COMMON + "CompareStringCondition", "source=$J(test.name)", "compareText=Mom.*s", "operation=2",
				COMMON + "CompareStringCondition", "source=$J(test.name)", "compareText=Mom(", "operation=2");
		assertTrue(out.contains("$J(test.name) must match  (exactly) momentics -> false"));
		assertTrue(out.contains("$J(test.name) must match  (ignore case) momentics -> true"));
		assertTrue(out.contains("$J(test.name) must match  (RE-based) Mom.*s -> true"));
		assertTrue(out.contains("$J(test.name) must match  (RE-based) Mom( -> false"));
	}

	@Test
	public void dirWritableNeedsAnExistingDirectory() throws Exception {
		String dir = dir("fonts");
		String out = run(COMMON + "DirWritableCondition", "directoryName=" + dir,
				COMMON + "DirWritableCondition", "directoryName=" + dir + "/missing");
		assertTrue(out.contains(dir + " writable by current user -> true"));
		// A missing directory gives false.
		assertTrue(out.contains(dir + "/missing writable by current user -> false"));
	}

	@Test
	public void envVariableConditionComparesTheTable() throws Exception {
		environment().setEnvironmentVariable("QNX_CONFIGURATION", "/etc/qnx", 1);
		// With no vairableName the condition reads QNX_CONFIGURATION. In the second instance
		// evaluate=2 turns the test into <>, so an unset variable differs from x and passes.
		String out = run(COMMON + "EnvVariableCondition", "expectedValue=/etc/qnx",
				COMMON + "EnvVariableCondition", "vairableName=NOT_SET_ANYWHERE", "expectedValue=x", "evaluate=2");
		assertTrue(out.contains("$QNX_CONFIGURATION = \"/etc/qnx\" -> true"));
		assertTrue(out.contains("$NOT_SET_ANYWHERE <> \"x\" -> true"));
	}

	@Test
	public void fileExistsResolvesTheName() throws Exception {
		file("product/readme.txt", "x");
		String out = run("-DbeanProduct.installLocation=" + tmp.getRoot(),
				COMMON + "FileExistsWizardCondition", "fileName=$P(beanProduct.installLocation)\\product\\readme.txt");
		assertTrue(out.contains("exists -> true"));
	}

	@Test
	public void fileWritableMeansWorldWritable() throws Exception {
		String open = file("open.cfg", "x");
		String closed = file("closed.cfg", "x");
		// rw-r--r-- counts as not writable even though the current user created the file, so the
		// condition asks for write permission for everyone.
		Files.setPosixFilePermissions(new File(open).toPath(), PosixFilePermissions.fromString("rw-rw-rw-"));
		Files.setPosixFilePermissions(new File(closed).toPath(), PosixFilePermissions.fromString("rw-r--r--"));
		String out = run(COMMON + "FileWritableCondition", "fileName=" + open, COMMON + "FileWritableCondition", "fileName=" + closed);
		assertTrue(out.contains(open + " writable by current user -> true"));
		assertTrue(out.contains(closed + " writable by current user -> false"));
	}

	@Test
	public void patternExistsInALineOfTheFile() throws Exception {
		String props = file("etc/abc.properties", "name=x", "build=6.5.0 B123");
		// Without a pattern, the first instance looks for $P(beanProduct.description), resolved to
		// B123, in a line of the file, and build=6.5.0 B123 matches.
		String out = run("-DbeanProduct.description=B123",
				COMMON + "PatternExistsWizardCondition", "fileName=" + props,
				COMMON + "PatternExistsWizardCondition", "fileName=" + props, "pattern=B124");
		assertTrue(out.contains("$P(beanProduct.description) exists in " + props + " -> true"));
		assertTrue(out.contains("B124 exists in " + props + " -> false"));
	}

	@Test
	public void productInstallStatusReadsTheSummary() throws Exception {
		// The summaries carry "installed with no errors" and "uninstalled with no errors";
		// statusCheck 3, 0 and 4 print the install-success, install-failed and uninstall-success
		// descriptions.
		String out = run("-DbeanProduct.summary=Summary\nThe product is installed with no errors.\n",
				"-DbeanProduct.uninstallSummary=Summary\nThe product is uninstalled with no errors.\n",
				COMMON + "ProductInstallStatus", "statusCheck=3",
				COMMON + "ProductInstallStatus", "statusCheck=0",
				COMMON + "ProductInstallStatus", "statusCheck=4");
		assertTrue(out.contains("True if install has been completed successfully. -> true"));
		assertTrue(out.contains("True if install has failed. -> false"));
		assertTrue(out.contains("True if uninstall has been completed successfully. -> true"));
	}

	@Test
	public void alreadyInstalledLooksUpTheRegistryAndNeedsAUid() throws Exception {
		String registry = file("registry.properties", "1.uid=QNXSDP", "1.instance=0", "1.version=6.5.0.0", "1.installLocation=/opt/qnx650");
		String out = run("-Dregistry.file=" + registry,
				"com.alrarix.install.common.wizard.condition.AlreadyInstalledCondition", "uid=QNXSDP",
				"com.alrarix.install.common.wizard.condition.AlreadyInstalledCondition", "uid=OTHER", "evaluate=2");
		assertTrue(out.contains("QNXSDP must already be installed. -> true"));
		assertTrue(out.contains("OTHER must not already be installed. -> true"));

		// With no uid the run stops with "UID must be specified" and status 1.
		assertTrue(run("com.alrarix.install.common.wizard.condition.AlreadyInstalledCondition").contains("UID must be specified"));
		assertEquals(1, status);
	}

	@Test
	public void envVariableExistNeedsAValue() throws Exception {
		environment().setEnvironmentVariable("QNX_HOST", "/opt/qnx/host", 1);
		// A variable set to the empty string counts as not defined.
		environment().setEnvironmentVariable("QNX_TARGET", "", 1);
		String out = run("com.alrarix.install.common.wizard.condition.EnvVariableExistCondition", "vairableName=QNX_HOST",
				"com.alrarix.install.common.wizard.condition.EnvVariableExistCondition", "vairableName=QNX_TARGET");
		assertTrue(out.contains("$QNX_HOST is defined. -> true"));
		assertTrue(out.contains("$QNX_TARGET is defined. -> false"));
	}
}
