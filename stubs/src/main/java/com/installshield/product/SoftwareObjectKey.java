package com.installshield.product;

/*
 * Stand-in for the InstallShield product API (the host can't be had here): what names an
 * installed software object.
 */
public class SoftwareObjectKey {
    private String uid;
    private SoftwareVersion version = new SoftwareVersion();
    private int instance;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public SoftwareVersion getVersion() {
        return version;
    }

    public void setVersion(SoftwareVersion version) {
        this.version = version;
    }

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

    public String toString() {
        return uid + " " + version + " #" + instance;
    }
}
