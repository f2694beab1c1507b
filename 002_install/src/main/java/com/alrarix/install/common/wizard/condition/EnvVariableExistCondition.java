/*
 * Wizard condition that is true when the environment variable named by variableName has a
 * non-empty value, as reported by the system utility service. build declares that service, which
 * evaluateTrueCondition fetches at run time, and describe renders the check as text.
 */
package com.alrarix.install.common.wizard.condition;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.system.SystemUtilService;

public class EnvVariableExistCondition extends WizardBeanCondition{
    public String describe(){
        // Only an evaluate value of 1 gives the "is defined" text; any other value gives e.g.
        // "$NAME is not defined." with the default name.
        if( getEvaluate() == 1 )
            return "$" + variableName + " is defined.";
        else
            return "$" + variableName + " is not defined.";
    }
    public String defaultName(){
        return "EnvVariableExistCondition";
    }
    public void build(WizardBuilderSupport support){
        System.out.println("enter EnvVariableExistCondition.build");
        try{
            // Any exception while registering the class or services is logged, and build still
            // returns normally.
            support.putClass(this.getClass().getName());
            support.putRequiredService("fileService");
            support.putRequiredService("systemUtilService");
        }catch(Exception ex){
            logEvent( this, "err", ex);
        }
        System.out.println("leave EnvVariableExistCondition.build");
    }
    public boolean evaluateTrueCondition(){
        boolean bRes = false;

        try{
            SystemUtilService sus = (SystemUtilService)getWizardBean().getServices().getService( "systemUtilService" );

            String envVar = sus.getEnvironmentVariable(this.variableName);
            this.logEvent( this, "dbg", "$" + this.variableName + "=" + envVar);

            // A variable set to an empty string is treated the same as an unset one.
            if ((envVar == null) || (envVar.length() == 0))
            {
              // env var is not defined
              bRes = false;
              logEvent( this, "dbg", "env var " + this.variableName + " is not defined.");
            }
            else
            {
              // env var is defined
              bRes = true;
              logEvent( this, "dbg", "env var " + this.variableName + " is defined with value: " + envVar);
            }

        }catch(Exception ex ){
            ex.printStackTrace();
            logEvent( this, "err", ex);
        }

        return  bRes;
    }
    public String getVairableName() {
            return variableName;
    }
    public void setVairableName(String v) {
            this.variableName = v;
    }

    /**
     * Defaults to NAME until setVairableName changes it.
     */
    private String variableName = "NAME";
}
