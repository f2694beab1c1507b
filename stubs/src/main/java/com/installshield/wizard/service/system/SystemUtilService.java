package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the InstallShield system utility service (the host can't be had here): a table
 * of environment variables seeded from the process environment; changes are printed.
 */
public class SystemUtilService {
    private final Map<String, String> variables = new HashMap<>(System.getenv());

    /** Null when unset. */
    public String getEnvironmentVariable(String name) throws ServiceException {
        return variables.get(name);
    }

    public String getRawEnvironmentVariable(String name, int scope) throws ServiceException {
        return variables.get(name);
    }

    public void setEnvironmentVariable(String name, String value, int scope) throws ServiceException {
        variables.put(name, value);
        System.out.println("[env] " + name + "=" + value);
    }

    public void deleteEnvironmentVariable(String name, int scope) throws ServiceException {
        variables.remove(name);
        System.out.println("[env] " + name + " deleted");
    }
}
