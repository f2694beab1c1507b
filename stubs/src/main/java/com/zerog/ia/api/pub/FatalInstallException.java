package com.zerog.ia.api.pub;

/*
 * Stand-in for the InstallAnywhere custom code API (the host can't be had here): a failure
 * that stops the install.
 */
public class FatalInstallException extends InstallException {

    public FatalInstallException(String message) {
        super(message);
    }
}
