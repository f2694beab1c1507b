package com.zerog.ia.api.pub;

/*
 * Stand-in for the InstallAnywhere custom code API (the host can't be had here): an action of
 * the project's own that the installer runs.
 */
public abstract class CustomCodeAction {

    public abstract void install(InstallerProxy installer) throws InstallException;

    public abstract void uninstall(UninstallerProxy uninstaller) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
