package com.installshield.product;

/*
 * Stand-in for the InstallShield product API (the host can't be had here): a version as major,
 * minor, maintenance and update.
 */
public class SoftwareVersion {
    private String major = "";
    private String minor = "";
    private String maintenance = "";
    private String update = "";
    private String formatted = "";

    public SoftwareVersion() {
    }

    /** From "major.minor.maintenance.update"; missing parts stay "". */
    public SoftwareVersion(String version) {
        String[] parts = (version + "...").split("\\.", -1);
        major = parts[0];
        minor = parts[1];
        maintenance = parts[2];
        update = parts[3];
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public String toString() {
        return major + "." + minor + "." + maintenance + "." + update;
    }
}
