package com.installshield.wizard.awt;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.WizardLog;

import java.awt.Container;
import java.awt.Panel;

/*
 * Stand-in for InstallShield's AWT panel UI (the host can't be had here): the view of one
 * wizard panel, whose content pane AWTWizardUI shows.
 */
public class DefaultAWTWizardPanelImpl {
    private final Panel contentPane = new Panel();
    private WizardPanel panel;

    /** Attaches this impl to the panel, which then passes property changes on to it. */
    public void setPanel(WizardPanel panel) {
        this.panel = panel;
        panel.setImpl(this);
    }

    public WizardPanel getPanel() {
        return panel;
    }

    public Wizard getWizard() {
        return panel.getWizard();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void initialize(WizardBeanEvent event) {
    }

    public void entered(WizardBeanEvent event) {
    }

    public void exiting(WizardBeanEvent event) {
    }

    public void propertyChanged(String name) {
    }

    public void selectField(String name) {
    }

    public void logEvent(Object source, String type, Object message) {
        WizardLog.print(source, type, message);
    }
}
