/*
 * Tests Register over the QNXRegInfo entries: the order of validation, a store into the licence
 * directory that load reads back, and the form body that doRegister posts to a local HTTP server.
 */
package com.alrarix.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegisterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Company is left unset, so it stays null through store and load and is posted as an empty
	 * value.
	 */
	private static Register filled(String first, String email) {
		Register register = new Register(new QNXRegInfo().getEntries());
		register.setInfo("name-first", first);
		register.setInfo("name-last", "Doe");
		register.setInfo("email", email);
		return register;
	}

	@Test
	public void validatesRequiredEntriesThenEmail() {
		// The missing first name is reported even though the email is valid, so required entries
		// are checked before the email format.
		assertEquals("First name is missing", filled("", "jo@example.org").validate());
		assertEquals("invalid email address", filled("Jo", "jo.example.org").validate());
		assertNull(filled("Jo", "jo@example.org").validate());
	}

	@Test
	public void storesInLicenceDirAndLoadsBackWithState() throws Exception {
		License.setLicenseDir(tmp.getRoot().getPath());
		Register register = filled("Jo", "jo@example.org");
		register.setState(Register.NEVER_REGISTER);
		register.store();

		Register loaded = new Register(new QNXRegInfo().getEntries());
		loaded.load();
		assertEquals("Jo", loaded.getInfo("name-first"));
		assertNull(loaded.getInfo("company"));
		assertEquals(Register.NEVER_REGISTER, loaded.getState());

		// Loading a path that doesn't exist clears the entries and resets the state to
		// UNREGISTERED.
		loaded.load(new File(tmp.getRoot(), "missing").getPath());
		assertNull(loaded.getInfo("name-first"));
		assertEquals(Register.UNREGISTERED, loaded.getState());
	}

	@Test
	public void doRegisterPostsEncodedEntries() throws Exception {
		// A one-element array lets the handler lambda hand the request body back to the test.
		final String[] body = new String[1];
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/register", exchange -> {
			body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			filled("Jo Ann", "jo@example.org").doRegister("http://127.0.0.1:" + server.getAddress().getPort() + "/register");
		} finally {
			server.stop(0);
		}
		// Entries come in QNXRegInfo order, joined with & and ended by CRLF; "Jo Ann" encodes as
		// Jo+Ann and @ as %40.
		assertEquals("name-first=Jo+Ann&name-last=Doe&company=&email=jo%40example.org\r\n", body[0]);
	}
}
