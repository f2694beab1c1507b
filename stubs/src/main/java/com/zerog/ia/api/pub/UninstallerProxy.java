package com.zerog.ia.api.pub;

/*
 * Stand-in for the InstallAnywhere custom code API (the host can't be had here): the
 * uninstaller's side.
 */
public class UninstallerProxy {
}
