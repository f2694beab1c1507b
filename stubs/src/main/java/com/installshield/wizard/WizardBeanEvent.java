package com.installshield.wizard;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): the event
 * handed to a bean that the wizard runs.
 */
public class WizardBeanEvent {
}
