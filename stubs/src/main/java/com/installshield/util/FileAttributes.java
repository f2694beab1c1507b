package com.installshield.util;

/*
 * Stand-in for InstallShield's file attributes (the host can't be had here): bits 0x1, 0x2, 0x4
 * are owner read, write, execute; 0x8, 0x10, 0x20 the group's; 0x40, 0x80, 0x100 the world's.
 */
public class FileAttributes {
    private int attributes;

    public int getAttributes() {
        return attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    private String rwx(int shift) {
        int bits = attributes >> shift;
        return ((bits & 1) != 0 ? "r" : "-") + ((bits & 2) != 0 ? "w" : "-") + ((bits & 4) != 0 ? "x" : "-");
    }

    /** Such as "owner (rwx) group (r-x) world (rw-)". */
    public String toString() {
        return "owner (" + rwx(0) + ") group (" + rwx(3) + ") world (" + rwx(6) + ")";
    }
}
