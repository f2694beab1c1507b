package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/*
 * Stand-in for the InstallShield registry of installed software (the host can't be had here).
 * The objects are read from the properties file named by the system property registry.file:
 * N.uid, N.instance, N.version (major.minor.maintenance.update), N.installLocation and
 * N.installStatus for N = 1, 2, ... No file named: nothing is installed.
 */
public class RegistryService {

    private static List<SoftwareObject> installed() throws ServiceException {
        List<SoftwareObject> objects = new ArrayList<>();
        String file = System.getProperty("registry.file");
        if (file == null) {
            return objects;
        }
        Properties registry = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            registry.load(in);
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
        for (int n = 1; registry.getProperty(n + ".uid") != null; n++) {
            SoftwareObjectKey key = new SoftwareObjectKey();
            key.setUID(registry.getProperty(n + ".uid"));
            key.setInstance(Integer.parseInt(registry.getProperty(n + ".instance", "0")));
            key.setVersion(new SoftwareVersion(registry.getProperty(n + ".version", "")));
            objects.add(new SoftwareObject(key, registry.getProperty(n + ".installLocation"),
                    Integer.parseInt(registry.getProperty(n + ".installStatus", "0"))));
        }
        return objects;
    }

    private static boolean sameVersion(SoftwareObjectKey a, SoftwareObjectKey b) {
        return a.getUID().equals(b.getUID()) && a.getVersion().toString().equals(b.getVersion().toString());
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        List<SoftwareObject> found = new ArrayList<>();
        for (SoftwareObject object : installed()) {
            if (object.getKey().getUID().equals(uid)) {
                found.add(object);
            }
        }
        return found.toArray(new SoftwareObject[0]);
    }

    /** The highest instance with the key's uid and version, -1 if none. */
    public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
        int newest = -1;
        for (SoftwareObject object : installed()) {
            if (sameVersion(object.getKey(), key)) {
                newest = Math.max(newest, object.getKey().getInstance());
            }
        }
        return newest;
    }

    public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        for (SoftwareObject object : installed()) {
            if (sameVersion(object.getKey(), key) && object.getKey().getInstance() == key.getInstance()) {
                return object;
            }
        }
        throw new ServiceException("not installed: " + key);
    }
}
