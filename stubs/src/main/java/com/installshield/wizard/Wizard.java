package com.installshield.wizard;

import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the wizard
 * that holds the services, the UI and the resources that the builder stored.
 */
public class Wizard {
    private final String title;
    private final WizardServices services = new WizardServices();
    private final WizardLog wizardLog = new WizardLog();
    private final Map<String, URL> resources = new HashMap<>();
    private WizardUI ui;

    public Wizard(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardLog getWizardLog() {
        return wizardLog;
    }

    public WizardUI getUI() {
        return ui;
    }

    public void setUI(WizardUI ui) {
        this.ui = ui;
    }

    URL getResource(String name) {
        return resources.get(name);
    }

    void putResource(String name, URL url) {
        resources.put(name, url);
    }
}
