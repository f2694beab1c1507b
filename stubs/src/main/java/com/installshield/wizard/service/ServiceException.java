package com.installshield.wizard.service;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): a failed
 * service call.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public Object getData() {
        return getMessage();
    }
}
