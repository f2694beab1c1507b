package com.installshield.wizard.awt;

import java.awt.GridBagLayout;

/*
 * Stand-in for InstallShield's AWT column layout (the host can't be had here): one component a
 * row, placed by its ColumnConstraints.
 */
public class ColumnLayout extends GridBagLayout {
}
