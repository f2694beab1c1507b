package com.installshield.wizard;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the wizard's
 * user interface.
 */
public interface WizardUI {

    void displayUserMessage(String title, String message, int type);
}
