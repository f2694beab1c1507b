package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): a bean that
 * the wizard runs.
 */
public abstract class WizardAction extends WizardBean {

    public abstract void execute(WizardBeanEvent event);

    public Object getService(String name) throws ServiceException {
        return getServices().getService(name);
    }
}
