package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Stand-in for InstallShield's AWT wizard UI (the host can't be had here): a Frame showing one
 * panel's content pane, a message line and a Next button.
 */
public class AWTWizardUI implements WizardUI {
    private final Label message = new Label();
    private DefaultAWTWizardPanelImpl impl;
    private Boolean accepted;

    /** Shows the panel until Next is taken (true) or the window is closed (false). */
    public synchronized boolean show(DefaultAWTWizardPanelImpl impl, String title) throws InterruptedException {
        this.impl = impl;
        accepted = null;
        WizardBeanEvent event = new WizardBeanEvent();
        impl.initialize(event);

        Frame frame = new Frame(title);
        Button next = new Button("Next");
        next.addActionListener(e -> doNext());
        Panel buttons = new Panel(new BorderLayout());
        buttons.add(message, BorderLayout.CENTER);
        buttons.add(next, BorderLayout.EAST);
        frame.add(impl.getContentPane(), BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finish(false);
            }
        });
        frame.pack();
        frame.setVisible(true);
        impl.entered(event);

        while (accepted == null) {
            wait();
        }
        frame.dispose();
        return accepted;
    }

    /** The impl's exiting, then the panel's queryExit; moves on only when that is true. */
    public void doNext() {
        WizardBeanEvent event = new WizardBeanEvent();
        impl.exiting(event);
        if (impl.getPanel().queryExit(event)) {
            finish(true);
        }
    }

    private synchronized void finish(boolean accepted) {
        this.accepted = accepted;
        notifyAll();
    }

    public void displayUserMessage(String title, String text, int type) {
        System.out.println(title + ": " + text);
        message.setText(text);
    }
}
