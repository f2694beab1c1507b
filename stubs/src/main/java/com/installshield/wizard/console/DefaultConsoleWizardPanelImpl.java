package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

/*
 * Stand-in for InstallShield's console panel UI (the host can't be had here): the console view
 * of one wizard panel.
 */
public class DefaultConsoleWizardPanelImpl {
    private WizardPanel panel;

    public void setPanel(WizardPanel panel) {
        this.panel = panel;
    }

    public WizardPanel getPanel() {
        return panel;
    }

    /** The console UI's call: one round of the panel's interaction. */
    public void interact(TTYDisplay display) {
        consoleInteraction(display);
    }

    /** Prints the panel's description. */
    protected void consoleInteraction(TTYDisplay display) {
        System.out.println(panel.getDescription());
    }
}
