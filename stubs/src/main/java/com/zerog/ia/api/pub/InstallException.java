package com.zerog.ia.api.pub;

/*
 * Stand-in for the InstallAnywhere custom code API (the host can't be had here): a custom code
 * action's failure.
 */
public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
