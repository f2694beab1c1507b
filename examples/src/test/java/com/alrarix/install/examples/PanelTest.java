/*
 * Tests the licence-key panel DiskCheckPanel in two ways: in the Runner's console mode with
 * scripted standard input, and in the AWT UI with keys typed by java.awt.Robot. runWithInput swaps
 * System.in for a single run. The AWT test shows the panel on its own thread, polls the component
 * tree until the five KeyTextFields exist and the first has focus, then types, checks the fields
 * and the panel's getters, and closes the frames so that show returns false.
 */
package com.alrarix.install.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrarix.install.common.DiskCheckPanel;
import com.alrarix.install.common.DiskCheckPanelAWTImpl;
import com.alrarix.install.common.KeyTextField;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;

/** The licence-key panel in the console UI and, under Xvfb, the AWT UI. */
public class PanelTest extends RunnerTestBase {

	/**
	 * System.in is restored in finally, so a failing run cannot leave later tests reading the
	 * scripted input.
	 */
	private String runWithInput(String input, String... args) throws Exception {
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		try {
			return run(args);
		} finally {
			System.setIn(stdin);
		}
	}

	@Test
	public void consoleKeyIsRefusedAndThePanelStays() throws Exception {
		// One line of four characters per key field; the property then holds the five joined,
		// "ABCD"+"EFGH"+"IJKL"+"MNOP"+"QRST", 20 characters, and the Runner's status is expected
		// to be 1.
		String out = runWithInput("ABCD\nEFGH\nIJKL\nMNOP\nQRST\n", "--console", "com.alrarix.install.common.DiskCheckPanel");
		assertTrue(out.contains("Test installer: Please enter a valid license key."));
		assertTrue(out.contains("License Key field 1 (4 characters): [ABCD]"));
		assertEquals(1, status);
		assertEquals("ABCDEFGHIJKLMNOPQRST", System.getProperty("qnx.lk.beanProdKey"));
	}

	@Test
	public void productNumberMustBeANumber() throws Exception {
		// Five empty lines accept each field's default, so only the non-numeric productNumber is
		// left to be reported.
		String out = runWithInput("\n\n\n\n\n", "--console", "com.alrarix.install.common.DiskCheckPanel", "productNumber=abc");
		assertTrue(out.contains("Test installer: Enter a hexadecimal number"));
	}

	/** Types lower-case letters, digits and '-' on the keyboard. */
	private static void type(String keys) throws Exception {
		// Each key is pressed alone with no Shift, which is why only unshifted characters type
		// correctly; keys are 20 ms apart.
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		for (char key : keys.toCharArray()) {
			int code = KeyEvent.getExtendedKeyCodeForChar(key);
			robot.keyPress(code);
			robot.keyRelease(code);
		}
		// Waits for the robot's events, then for the event queue to run everything already posted,
		// so the fields hold the typed text before the caller asserts.
		robot.waitForIdle();
		Thread.sleep(200);
		EventQueue.invokeAndWait(() -> { });
	}

	/**
	 * Depth-first over the component tree, so the fields are collected in component order;
	 * KeyTextFields are not searched inside.
	 */
	private static void keyFields(Container container, List<TextField> fields) {
		for (Component component : container.getComponents()) {
			if (component instanceof KeyTextField) {
				fields.add((TextField) component);
			} else if (component instanceof Container) {
				keyFields((Container) component, fields);
			}
		}
	}

	/**
	 * The polling loops below have no bound of their own; the timeout stops a hung run.
	 */
	@Test(timeout = 60000)
	public void awtFieldsFilterCarryAndReachThePanel() throws Exception {
		DiskCheckPanel panel = new DiskCheckPanel();
		panel.setWizard(wizard);
		AWTWizardUI ui = new AWTWizardUI();
		wizard.setUI(ui);
		DiskCheckPanelAWTImpl impl = new DiskCheckPanelAWTImpl();
		impl.setPanel(panel);
		// show is run on its own thread because it has not returned while the window is open; its
		// result is read at the end through get.
		FutureTask<Boolean> shown = new FutureTask<>(() -> ui.show(impl, "Test installer"));
		new Thread(shown).start();
		List<TextField> fields = new ArrayList<>();
		// Polls every 50 ms; the list is cleared each pass so fields from a partly built panel are
		// not counted twice.
		while (fields.size() < 5) {
			Thread.sleep(50);
			fields.clear();
			keyFields(impl.getContentPane(), fields);
		}

		// The robot types into whatever has focus, so typing must wait for the first field.
		while (!fields.get(0).isFocusOwner()) {
			Thread.sleep(50);
		}
		// The '-' is dropped and, with four characters in, the next "e" carries into the second
		// field.
		type("ab-cd");
		assertEquals("abcd", fields.get(0).getText());
		type("e");
		assertEquals("abcd", fields.get(0).getText());
		assertEquals("e", fields.get(1).getText());

		// The setter runs on the event thread, and its number shows up as text in the third field.
		EventQueue.invokeAndWait(() -> panel.setKey3(42));
		assertEquals("42", fields.get(2).getText());

		// exiting copies the field texts into the panel, which the getters then return.
		impl.exiting(new WizardBeanEvent());
		assertEquals("abcd", panel.getUserSpecifiedKey1());
		assertEquals("e", panel.getUserSpecifiedKey2());
		assertEquals("42", panel.getUserSpecifiedKey3());

		// After Next, show still has not returned, so the wizard stays on this panel.
		EventQueue.invokeAndWait(ui::doNext);
		assertFalse(shown.isDone());
		// Closing every frame ends show, which returns false.
		for (Frame frame : Frame.getFrames()) {
			EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
		assertFalse(shown.get());
	}
}
