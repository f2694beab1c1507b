package com.installshield.wizard;

import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): a bean that the
 * wizard shows through a UI impl.
 */
public class WizardPanel extends WizardBean {
    private String description;
    private DefaultAWTWizardPanelImpl impl;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImpl(DefaultAWTWizardPanelImpl impl) {
        this.impl = impl;
    }

    /** Passes the name on to the attached UI impl, if any. */
    public void propertyChanged(String name) {
        if (impl != null) {
            impl.propertyChanged(name);
        }
    }

    public boolean queryExit(WizardBeanEvent event) {
        return true;
    }
}
