package com.installshield.wizard;

import com.installshield.wizard.service.WizardLog;

/*
 * Stand-in for the InstallShield wizard framework (the host can't be had here): a condition
 * attached to a wizard bean. evaluate() is the host's call.
 */
public abstract class WizardBeanCondition {
    private int evaluate = 1;
    private WizardBean wizardBean;

    protected abstract boolean evaluateTrueCondition();

    public abstract String describe();

    public abstract String defaultName();

    /** 1: true when the condition holds; 2: true when it does not. */
    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    public void setWizardBean(WizardBean wizardBean) {
        this.wizardBean = wizardBean;
    }

    public void build(WizardBuilderSupport support) {
    }

    public void logEvent(Object source, String type, Object message) {
        WizardLog.print(source, type, message);
    }

    public boolean evaluate() {
        return evaluateTrueCondition() == (evaluate == 1);
    }
}
