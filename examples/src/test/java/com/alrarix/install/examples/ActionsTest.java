/*
 * Runs the common action beans with Runner-style arguments through RunnerTestBase: -D settings, a
 * bean class name, then its property=value pairs. Each test lays out files under the temporary
 * folder, sets or deletes variables in the environment table, and runs one or more beans. It then
 * checks files, that table or system properties. runJvm is used where the effect is expected only
 * when the JVM exits.
 */
package com.alrarix.install.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.platform.win32.Win32RegistryService;

import java.io.File;

import org.junit.Test;

public class ActionsTest extends RunnerTestBase {
	private static final String COMMON = "com.alrarix.install.common.";

	@Test
	public void addShutdownCmdRunsItsCommandWhenTheJvmExits() throws Exception {
		File marker = new File(tmp.getRoot(), "marker");
		runJvm(COMMON + "AddShutdownCmd", "command=/bin/sh", "arg1=-c", "arg2=echo ran > " + marker, "arg3=hook");
		assertEquals(0, status);
		// Polls up to 100 times at 50 ms for the marker. The shell creates the file on redirection
		// before echo writes to it, so the extra 100 ms lets the text land before it is read.
		for (int i = 0; i < 100 && !marker.exists(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		assertEquals("ran", read(marker.getPath()));

		// With an empty arg1 the test still expects cmdArray[3]=run and the command line in the
		// output.
		String out = runJvm(COMMON + "AddShutdownCmd", "command=/bin/true", "arg1=");
		assertTrue(out.contains("cmdArray[3]=run"));
		assertTrue(out.contains("about to run command: /bin/true"));
	}

	@Test
	public void adjustQnxCfgCutsTheQconfigPart() throws Exception {
		// The trailing /qconfig is cut, leaving the directory that holds it.
		run("-Dqnx.configuration=/home/user/.qnx/qconfig", COMMON + "AdjustQNXCfg");
		assertEquals("/home/user/.qnx", System.getProperty("qnx.configuration"));
	}

	@Test
	public void cleanOldEnvRemovesQnxEntriesFromPath() throws Exception {
		environment().setEnvironmentVariable("QNX_TARGET", "/opt/qnx630/target/qnx6", 1);
		// Entries under the install root of QNX_TARGET are removed, so
		// /opt/qnx630/host/linux/x86/usr/bin is dropped. /opt/qnx630x/bin stays because qnx630x is
		// another directory, not a text match on /opt/qnx630.
		environment().setEnvironmentVariable("PATH", "/usr/bin:/opt/qnx630/host/linux/x86/usr/bin:/opt/qnx630x/bin:/bin", 1);
		run(COMMON + "CleanOldEnvAction");
		assertEquals("/usr/bin:/opt/qnx630x/bin:/bin", environment().getEnvironmentVariable("PATH"));
	}

	@Test
	public void cleanOldEnvWindowsRemovesQnxEntriesFromPath() throws Exception {
		environment().setEnvironmentVariable("QNX_TARGET", "/opt/qnx621/target/qnx6", 1);
		// Here the match is anchored at the start of the entry: /opt/qnx621/host/usr/bin goes, but
		// /home/u/opt/qnx621/bin, which only contains the root, stays.
		environment().setEnvironmentVariable("PATH", "/opt/qnx621/host/usr/bin:/home/u/opt/qnx621/bin:/usr/bin", 1);
		run(COMMON + "CleanOldEnvActionWindows");
		assertEquals("/home/u/opt/qnx621/bin:/usr/bin", environment().getEnvironmentVariable("PATH"));
	}

	@Test
	public void copyFileBacksUpTheDestination() throws Exception {
		String host = dir("host");
		// The replacement comes from QNX_HOST/usr/qde/eclipse630/newfiles, and the old file is
		// kept as orig_cygwin1.dll beside the new one.
		file("host/usr/qde/eclipse630/newfiles/cygwin1.dll", "new");
		String dest = file("host/usr/bin/cygwin1.dll", "old");
		environment().setEnvironmentVariable("QNX_HOST", host, 1);
		run(COMMON + "CopyFileAction");
		assertEquals("new", read(dest));
		assertEquals("old", read(host + "/usr/bin/orig_cygwin1.dll"));
	}

	@Test
	public void create621VersionFilesFor621() throws Exception {
		String host = dir("qnx621/host/linux/x86");
		String target = dir("qnx621/target/qnx6");
		file("qnx621/target/qnx6/usr/include/sys/hiddi.h", "");
		dir("qnx621/host/linux/x86/etc");
		dir("qnx621/target/qnx6/etc");
		String config = tmp.getRoot() + "/config";
		environment().setEnvironmentVariable("QNX_HOST", host, 1);
		environment().setEnvironmentVariable("QNX_TARGET", target, 1);
		// QNX_CONFIGURATION is removed, so the first run must take the directory from the
		// qnx.configuration property and publish it to the table.
		environment().deleteEnvironmentVariable("QNX_CONFIGURATION", 1);
		run("-Dqnx.configuration=" + config, COMMON + "Create621VersionFileAction");
		assertEquals(config, environment().getEnvironmentVariable("QNX_CONFIGURATION"));
		assertEquals("6.2.1", read(host + "/etc/qversion"));
		assertEquals("6.2.1", read(target + "/etc/qversion"));
		// The base written to the xml is qnx621, the directory above both host and target.
		assertTrue(read(config + "/qconfig/qnx_momentics_6.2.1.xml").contains("<base>" + tmp.getRoot() + "/qnx621</base>"));

		new File(host, "etc/qversion").delete();
		new File(target, "etc/qversion").delete();
		// In the second run the version files are gone and QNX_CONFIGURATION names another
		// directory, where the xml is then written.
		environment().setEnvironmentVariable("QNX_CONFIGURATION", tmp.getRoot() + "/set", 1);
		run(COMMON + "Create621VersionFileAction");
		assertTrue(new File(tmp.getRoot(), "set/qconfig/qnx_momentics_6.2.1.xml").exists());
	}

	@Test
	public void deleteEntryFromPathRemovesTheDirectory() throws Exception {
		environment().setEnvironmentVariable("PATH", "/a:/opt/qnx/host/usr/bin:/opt/qnx/host/usr/bin2:/b", 1);
		run("-Dqnx.host=/opt/qnx/host", COMMON + "DeleteEntryFromPATH");
		// Only the exact entry qnx.host/usr/bin is removed; /opt/qnx/host/usr/bin2 shares the
		// prefix and stays.
		assertEquals("/a:/opt/qnx/host/usr/bin2:/b", environment().getEnvironmentVariable("PATH"));
	}

	@Test
	public void deleteFileDeletesADirectoryTreeOrAFile() throws Exception {
		file("product/bin/tool", "x");
		String single = file("single.txt", "x");
		// Two beans run in order: busyMessage is shown as a [status] line, a directory source is
		// removed with its whole tree, and a file source is removed alone.
		String out = run(COMMON + "DeleteFileAction", "source=" + tmp.getRoot() + "/product", "busyMessage=Removing the product",
				COMMON + "DeleteFileAction", "source=" + single);
		assertTrue(out.contains("[status] Removing the product"));
		assertFalse(new File(tmp.getRoot(), "product").exists());
		assertFalse(new File(single).exists());
	}

	@Test
	public void handleQnxConfigurationWritesQconfigAndSetsVariables() throws Exception {
		String host = tmp.getRoot() + "/host";
		String config = tmp.getRoot() + "/qconfig";
		environment().deleteEnvironmentVariable("QNX_HOST", 1);
		environment().deleteEnvironmentVariable("QNX_TARGET", 1);
		environment().deleteEnvironmentVariable("MAKEFLAGS", 1);
		environment().deleteEnvironmentVariable("QNX_CONFIGURATION", 1);
		run("-Dqnx.host=" + host, "-Dqnx.target=/opt/target", "-Dqnx.makeflags=-I/opt/target/usr/include",
				"-Dqnx.configuration=" + config, "-DbeanProduct.installLocation=/opt/qnx",
				"-DbeanProduct.displayName=QNX SDK 6", "-DbeanProduct.productNumber=650", "-DbeanProduct.description=B42",
				COMMON + "HandleQNXConfiguration");
		// The file name comes from the display name, so "QNX SDK 6" gives qnx_sdk_6.xml.
		String xml = read(config + "/qnx_sdk_6.xml");
		assertTrue(xml.contains("<host>" + host + "</host>"));
		assertTrue(xml.contains("<target>/opt/target</target>"));
		// install.properties takes productNumber as detailedReleaseTag, description as buildNumber
		// and the quoted path of the xml as qConfigFile, one key per line with no trailing
		// newline.
		assertEquals("qnx.detailedReleaseTag = 650\nqnx.buildNumber = B42\nqnx.qConfigFile = \"" + config + "/qnx_sdk_6.xml\"",
				read(host + "/usr/install/install.properties"));
		assertEquals(host, environment().getEnvironmentVariable("QNX_HOST"));
		assertEquals("/opt/target", environment().getEnvironmentVariable("QNX_TARGET"));
		assertEquals("-I/opt/target/usr/include", environment().getEnvironmentVariable("MAKEFLAGS"));
	}

	@Test
	public void handleQnxConfigurationNeedsAHostAndATargetButNoMakeflags() throws Exception {
		String config = tmp.getRoot() + "/qconfig";
		environment().deleteEnvironmentVariable("QNX_HOST", 1);
		environment().deleteEnvironmentVariable("QNX_TARGET", 1);
		environment().deleteEnvironmentVariable("MAKEFLAGS", 1);
		run("-Dqnx.configuration=" + config, COMMON + "HandleQNXConfiguration");
		// Without qnx.host and qnx.target nothing is written, not even the configuration
		// directory.
		assertFalse(new File(config).exists());

		run("-Dqnx.host=/opt/host", "-Dqnx.target=/opt/target", "-Dqnx.configuration=" + config,
				"-DbeanProduct.displayName=QNX SDK 6", COMMON + "HandleQNXConfiguration");
		assertEquals("/opt/host", environment().getEnvironmentVariable("QNX_HOST"));
		// qnx.makeflags was not given, so MAKEFLAGS, deleted above, stays unset while QNX_HOST is
		// set.
		assertNull(environment().getEnvironmentVariable("MAKEFLAGS"));
	}

	@Test
	public void installFontOnlyOnWindows() throws Exception {
		String fonts = dir("windows/Fonts");
		file("target/usr/photon/font_repository/Tt003m_.TTF", "font");
		// ADDFONT.EXE is a shell script that writes its first argument to the file named added, so
		// the test can see which path the action passed.
		String addfont = file("host/usr/photon/bin/ADDFONT.EXE", "#!/bin/sh", "echo \"$1\" > " + tmp.getRoot() + "/added");
		new File(addfont).setExecutable(true);
		environment().setEnvironmentVariable("WINDIR", tmp.getRoot() + "/windows", 1);
		environment().setEnvironmentVariable("QNX_TARGET", tmp.getRoot() + "/target", 1);
		environment().setEnvironmentVariable("QNX_HOST", tmp.getRoot() + "/host", 1);

		run(COMMON + "InstallFontAction");
		// This run uses the host's own os.name, which the test takes to be non-Windows, so no font
		// is copied.
		assertFalse(new File(fonts, "Tt003m_.TTF").exists());

		// Runner loads the JDK process launcher before it applies -Dos.name, so ADDFONT.EXE still
		// starts as a Unix process while the action takes its Windows path.
		run("-Dos.name=Windows 10", COMMON + "InstallFontAction");
		String font = fonts + "/Tt003m_.TTF";
		assertEquals("font", read(font));
		// The registry is the service held by the wizard, and the font path is read back under its
		// TrueType display name.
		Win32RegistryService registry = (Win32RegistryService) wizard.getServices().getService("win32RegistryService");
		assertEquals(font, registry.getStringValue(4, "SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts", "Swis721 BT Roman (TrueType)", false));
		assertEquals(font, read(tmp.getRoot() + "/added"));
	}

	@Test
	public void loadSystemPropertyFileSetsProperties() throws Exception {
		file("host/usr/install/install.properties", "qnx.buildNumber = B42");
		// The file sits at qnx.host/usr/install, where HandleQNXConfiguration writes it, and the
		// spaces around = are dropped on load.
		run("-Dqnx.host=" + tmp.getRoot() + "/host", COMMON + "LoadSystemPropertyFile");
		assertEquals("B42", System.getProperty("qnx.buildNumber"));
	}

	@Test
	public void removeQnxConfigurationFallsBackToTheRemainingRelease() throws Exception {
		String config = dir("qconfig");
		String ours = file("qconfig/qnx_sdk_6.xml", "<host>/opt/ours</host>");
		file("qconfig/qnx_630.xml", "<qnxSystemDefinition>", "    <host>/opt/qnx630/host</host>", "    <target>/opt/qnx630/target</target>");
		environment().setEnvironmentVariable("QNX_CONFIGURATION", config, 1);
		environment().setEnvironmentVariable("PATH", "/bin", 1);
		// Removing qnx_sdk_6.xml leaves qnx_630.xml. Its host and target set QNX_HOST, set
		// MAKEFLAGS to -I target/usr/include, and append host/usr/bin to PATH.
		run("-DbeanProduct.displayName=QNX SDK 6", COMMON + "RemoveQNXConfiguration");
		assertFalse(new File(ours).exists());
		assertEquals("/opt/qnx630/host", environment().getEnvironmentVariable("QNX_HOST"));
		assertEquals("-I/opt/qnx630/target/usr/include", environment().getEnvironmentVariable("MAKEFLAGS"));
		assertEquals("/bin:/opt/qnx630/host/usr/bin", environment().getEnvironmentVariable("PATH"));

		new File(config, "qnx_630.xml").delete();
		// With no release file left, QNX_HOST and QNX_CONFIGURATION are both removed from the
		// table.
		run("-DbeanProduct.displayName=QNX 630", COMMON + "RemoveQNXConfiguration");
		assertNull(environment().getEnvironmentVariable("QNX_HOST"));
		assertNull(environment().getEnvironmentVariable("QNX_CONFIGURATION"));
	}

	@Test
	public void setArchNameNormalizesX86() throws Exception {
		// x86_64 is written as x86 into the property named by propertyName.
		run("-Dos.arch=x86_64", COMMON + "SetArchNameAction", "propertyName=test.arch");
		assertEquals("x86", System.getProperty("test.arch"));
	}

	@Test
	public void setQConfigSysPropCopiesQnxConfiguration() throws Exception {
		environment().setEnvironmentVariable("QNX_CONFIGURATION", "/home/user/.qnx", 1);
		run(COMMON + "SetQConfigSysPropAction", "propertyName=test.qconfig");
		assertEquals("/home/user/.qnx", System.getProperty("test.qconfig"));
	}

	@Test
	public void setSysPropertyResolvesTheValue() throws Exception {
		// $J(test.release) is replaced by the system property's value before the result is stored.
		run("-Dtest.release=6.5", COMMON + "SetSysPropertyAction", "propertyName=test.tag", "propertyValue=release $J(test.release)");
		assertEquals("release 6.5", System.getProperty("test.tag"));
	}

	@Test
	public void objectAlreadyInstalledFindsTheNewestInstanceOfTheVersion() throws Exception {
		String registry = file("registry.properties",
				"1.uid=QNXSDP", "1.instance=0", "1.version=6.5.0.0", "1.installLocation=/opt/qnx650",
				"2.uid=QNXSDP", "2.instance=1", "2.version=6.5.0.0", "2.installLocation=/opt/qnx650b",
				"3.uid=QNXSDP", "3.instance=2", "3.version=6.6.0.0", "3.installLocation=/opt/qnx660");
		run("-Dregistry.file=" + registry, "com.alrarix.install.common.wizard.action.ObjectAlreadyInstalled",
				"uid=QNXSDP", "ignoreVersions=false", "major=6", "minor=5", "maintenance=0", "update=0");
		assertEquals("/opt/qnx650b", System.getProperty("object.install.location"));
		assertEquals("qnx650b", System.getProperty("install.base.trim"));
	}
}
