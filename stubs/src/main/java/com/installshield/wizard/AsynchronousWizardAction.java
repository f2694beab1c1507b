package com.installshield.wizard;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): an action
 * whose progress is shown through its state.
 */
public abstract class AsynchronousWizardAction extends WizardAction {
    private final RunnableWizardBeanState state = new RunnableWizardBeanState();

    public RunnableWizardBeanState getState() {
        return state;
    }
}
