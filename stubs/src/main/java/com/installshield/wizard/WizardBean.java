package com.installshield.wizard;

import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the base of
 * the wizard's beans. The runner attaches each bean to its wizard and gives it an id.
 */
public class WizardBean {
    private Wizard wizard;
    private String beanId;

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public WizardServices getServices() {
        return wizard.getServices();
    }

    public String resolveString(String s) {
        return getServices().resolveString(s);
    }

    /** The URL that the builder stored under this name, null if none. */
    public URL getResource(String name) {
        return wizard.getResource(name);
    }

    public void build(WizardBuilderSupport support) {
    }

    public boolean isEventLogged(String type) {
        return true;
    }

    public void logEvent(Object source, String type, Object message) {
        WizardLog.print(source, type, message);
    }
}
