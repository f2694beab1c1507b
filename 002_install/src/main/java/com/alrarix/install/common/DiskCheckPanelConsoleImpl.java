/*
 * Runs the console form of the license key panel: after the default console interaction it prompts
 * for five key fields, each offering the panel's current value as its default. It then stores all
 * five answers back on the panel, so the panel's getters feed the prompts and its setters receive
 * the results.
 */
package com.alrarix.install.common;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class DiskCheckPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {
	protected void consoleInteraction(TTYDisplay display) {
		super.consoleInteraction(display);
		
		display.setBaseIndent(3);
		
	    String key1= display.prompt("License Key field 1 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey1());
	    String key2= display.prompt("License Key field 2 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey2());
	    String key3= display.prompt("License Key field 3 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey3());
	    String key4= display.prompt("License Key field 4 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey4());
	    String key5= display.prompt("License Key field 5 (4 characters):", getDiskCheckPanel().getUserSpecifiedKey5());
	    	    
	    getDiskCheckPanel().setUserSpecifiedKey1( "" + key1);
	    getDiskCheckPanel().setUserSpecifiedKey2( "" + key2);
	    getDiskCheckPanel().setUserSpecifiedKey3( "" + key3);
	    getDiskCheckPanel().setUserSpecifiedKey4( "" + key4);
	    getDiskCheckPanel().setUserSpecifiedKey5( "" + key5);
	}
	
	private DiskCheckPanel getDiskCheckPanel() {
		// Casts the framework's panel to DiskCheckPanel; a panel of any other type makes this
		// throw ClassCastException.
		return (DiskCheckPanel)getPanel();
	}
}
