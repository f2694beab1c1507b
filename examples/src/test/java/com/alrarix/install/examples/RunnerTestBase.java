package com.alrarix.install.examples;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs beans through the Runner on one wizard, as its README command does, in this JVM. */
public abstract class RunnerTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected final Wizard wizard = new Wizard("Test installer");
	protected int status;
	private Properties saved;

	@Before
	public void saveProperties() {
		saved = (Properties) System.getProperties().clone();
	}

	@After
	public void restoreProperties() {
		System.setProperties(saved);
	}

	/** Runs the Runner and returns what it printed. */
	protected String run(String... args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			status = Runner.run(wizard, args);
		} finally {
			System.setOut(stdout);
		}
		stdout.print(out);
		return out.toString();
	}

	/** Runs the Runner in a new JVM, as its README command does, and returns what it printed. */
	protected String runJvm(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), Runner.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		status = process.waitFor();
		System.out.print(out);
		return out;
	}

	protected SystemUtilService environment() throws Exception {
		return (SystemUtilService) wizard.getServices().getService("systemUtilService");
	}

	/** Writes the lines to the file under the temporary folder, with its directories. */
	protected String file(String path, String... lines) throws IOException {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), String.join("\n", lines).getBytes());
		return file.getPath();
	}

	protected String read(String path) throws IOException {
		return new String(Files.readAllBytes(new File(path).toPath())).trim();
	}

	protected String dir(String path) {
		File dir = new File(tmp.getRoot(), path);
		dir.mkdirs();
		return dir.getPath();
	}
}
