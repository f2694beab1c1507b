package com.installshield.qjml;

/*
 * Stand-in for InstallShield's marker of beans whose properties the wizard reads and writes
 * (the host can't be had here).
 */
public interface PropertyAccessible {
}
