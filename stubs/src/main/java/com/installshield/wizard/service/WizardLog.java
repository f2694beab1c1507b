package com.installshield.wizard.service;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the wizard's
 * log, which prints each event as one line on standard output.
 */
public class WizardLog {

    public boolean isLogOutputEnabled() {
        return true;
    }

    public boolean getLogExceptionStackTraces() {
        return true;
    }

    /** One line such as "[dbg] CopyFileAction: ..."; an "err" Throwable adds its stack trace. */
    public static void print(Object source, String type, Object message) {
        String name = source == null ? "" : source.getClass().getSimpleName();
        System.out.println("[" + type + "] " + name + ": " + message);
        if (message instanceof Throwable && "err".equals(type)) {
            ((Throwable) message).printStackTrace(System.out);
        }
    }
}
