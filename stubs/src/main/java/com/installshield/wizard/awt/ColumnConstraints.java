package com.installshield.wizard.awt;

import java.awt.GridBagConstraints;

/*
 * Stand-in for InstallShield's AWT column layout (the host can't be had here): where a
 * component sits in its row.
 */
public class ColumnConstraints extends GridBagConstraints {

    public static ColumnConstraints createLeftAlign() {
        ColumnConstraints constraints = new ColumnConstraints();
        constraints.gridwidth = REMAINDER;
        constraints.anchor = WEST;
        return constraints;
    }
}
