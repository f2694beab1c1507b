package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

/*
 * Stand-in for InstallShield's AWT panels (the host can't be had here): a Panel with margins.
 */
public class InsetsPanel extends Panel {
    private final Insets insets;

    public InsetsPanel(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    public Insets getInsets() {
        return insets;
    }
}
