package com.installshield.wizard.console;

import com.installshield.wizard.WizardUI;

/*
 * Stand-in for InstallShield's console wizard UI (the host can't be had here).
 */
public class ConsoleWizardUI implements WizardUI {

    public void displayUserMessage(String title, String message, int type) {
        System.out.println(title + ": " + message);
    }
}
