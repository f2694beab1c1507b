package com.installshield.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * Stand-in for InstallShield's localized strings (the host can't be had here).
 */
public class LocalizedStringResolver {

    /** The bundle's text for the key, the key itself when there is none. */
    public static String resolve(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
