/*
 * Decides a wizard condition by comparing an environment variable with expectedValue; the variable
 * is named by variableName, which is QNX_CONFIGURATION unless set. build registers the class and
 * the file and system utility services with the builder. evaluateTrueCondition looks the system
 * utility service up at run time, reads the variable and returns true on a match. describe renders
 * the test as text according to the evaluate setting.
 */
package com.alrarix.install.common;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.system.SystemUtilService;

public class EnvVariableCondition extends WizardBeanCondition
{
    /* start beans property */

    private String variableName = "QNX_CONFIGURATION";

    public String getVairableName()
    {
        return variableName;
    }

    public void setVairableName(String argVal)
    {
        variableName = argVal;
    }

    /**
     * Empty by default, so with no setting the condition holds when the variable is unset or
     * empty.
     */
    private String expectedValue = "";

    public String getExpectedValue()
    {
        return expectedValue;
    }

    public void setExpectedValue(String argVal)
    {
        expectedValue = argVal;
    }

    /* end beans property */

    public EnvVariableCondition()
    {
    }

    public String describe()
    {
        // An evaluate value of 1 shows the test as equality and any other value as inequality;
        // with the defaults it reads $QNX_CONFIGURATION = "".
        if (getEvaluate() == 1)
            return "$" + variableName + " = \"" + expectedValue + "\"";
        else
            return "$" + variableName + " <> \"" + expectedValue + "\"";
    }

    public String defaultName()
    {
        return "EnvVariableCondition";
    }

    public void build(WizardBuilderSupport support)
    {
        System.out.println("enter EnvVariableCondition.build");
        try
        {

            // Registers this class and both services with the builder; a failure is logged as an
            // error rather than propagated.
            support.putClass(getClass().getName());

            support.putRequiredService("fileService");
            support.putRequiredService("systemUtilService");
        }
        catch (Exception ex)
        {
            logEvent(this, "err", ex);
        }

        System.out.println("leave EnvVariableCondition.build");
    }

    public boolean evaluateTrueCondition()
    {
        boolean returnValue = false;
        SystemUtilService systemUtilService = null;

        try
        {
            systemUtilService = (SystemUtilService) getWizardBean()
                    .getServices().getService("systemUtilService");

            String value = systemUtilService
                    .getEnvironmentVariable(variableName);

            logEvent(this, "dbg", "$" + variableName + "=" + value);

            // A null variable and an empty variable count alike, and they match only a null or
            // empty expectedValue.
            if ((null == value) || (0 == value.length()))
            {
                if ((null == expectedValue) || (0 == expectedValue.length()))
                {
                    logEvent(this, "dbg", "env var " + variableName
                            + " has the expected value: \"" + expectedValue
                            + "\", i.e., both are empty");
                    returnValue = true;
                }
                else
                {
                    logEvent(this, "dbg", "env var " + variableName
                            + " does not have the expected value: \""
                            + expectedValue + "\", one of them is empty or null");

                    returnValue = false;
                }
            }
            else
            {
                // Exact, case-sensitive comparison, so "/a/b" against "/a/b/" gives false; if
                // expectedValue is null here, compareTo throws, the catch logs it and false is
                // returned.
                if (0 == value.compareTo(expectedValue))
                {
                    logEvent(this, "dbg", "env var " + variableName
                            + " has the expected value: \"" + expectedValue + "\"");
                    returnValue = true;
                }
                else
                {
                    logEvent(this, "dbg", "env var " + variableName
                            + " does not have the expected value: \""
                            + expectedValue + "\"");
                    returnValue = false;
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a service lookup that fails, leaves returnValue at false.
            ex.printStackTrace();
            logEvent(this, "err", ex);
        }

        return returnValue;
    }

}
