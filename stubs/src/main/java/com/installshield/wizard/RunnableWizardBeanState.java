package com.installshield.wizard;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the progress
 * of an asynchronous action, printed.
 */
public class RunnableWizardBeanState {

    public void setTitle(String title) {
        System.out.println("[title] " + title);
    }

    public void setStatusDescription(String description) {
        System.out.println("[status] " + description);
    }
}
