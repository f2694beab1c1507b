package com.installshield.util;

import java.io.File;
import java.net.URL;

/*
 * Stand-in for InstallShield's native library loader (the host can't be had here).
 */
public class LibraryLoader {

    /** Loads the library file that the URL names. */
    public static void loadLibrary(URL url, String name) {
        System.load(new File(url.getFile()).getAbsolutePath());
    }
}
