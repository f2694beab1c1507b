package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the InstallShield Windows registry service (the host can't be had here): string
 * values in an in-memory table.
 */
public class Win32RegistryService {
    private final Map<String, String> values = new HashMap<>();

    private static String path(int root, String key, String name) {
        return root + "\\" + key + "\\" + name;
    }

    /** A missing value throws ServiceException. */
    public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
        String value = values.get(path(root, key, name));
        if (value == null) {
            throw new ServiceException("no registry value " + path(root, key, name));
        }
        return value;
    }

    public void setStringValue(int root, String key, String name, boolean expand, String value) throws ServiceException {
        values.put(path(root, key, name), value);
        System.out.println("[registry] " + path(root, key, name) + "=" + value);
    }
}
