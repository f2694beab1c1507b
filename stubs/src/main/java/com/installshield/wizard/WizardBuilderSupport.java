package com.installshield.wizard;

import com.installshield.wizard.service.WizardLog;

import java.io.IOException;
import java.net.URL;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): what a bean's
 * build() hands its classes, services and resources to.
 */
public class WizardBuilderSupport {
    private final Wizard wizard;
    private boolean buildCanceled;

    public WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    public void putClass(String className) throws IOException {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IOException("class not found: " + className);
        }
    }

    public void putRequiredService(String name) {
    }

    /** The URL must open; the bean's getResource(name) later returns it. */
    public void putResource(URL url, String name) throws IOException {
        url.openStream().close();
        wizard.putResource(name, url);
    }

    public void logEvent(Object source, String type, Object message) {
        WizardLog.print(source, type, message);
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }

    public void setBuildCanceled(boolean buildCanceled) {
        this.buildCanceled = buildCanceled;
    }
}
