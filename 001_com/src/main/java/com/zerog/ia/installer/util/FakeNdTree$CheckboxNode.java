/*
 * Lays out a row made of a checkbox followed by a text label, keeps the row's text, and hands the
 * checkbox out to callers.
 */
package com.zerog.ia.installer.util;

import com.zerog.ui.gui.liteweight.ZGGridBagContainer;

import java.awt.Component;
import java.awt.Insets;

import unnamed.CheckboxWidget;
import unnamed.LabelWidget;
import unnamed.WidgetFactory;

class CheckboxNode extends ZGGridBagContainer {
    /**
     * Field initializers run before the constructor body, so the checkbox already exists when its
     * font is read for the label.
     */
    private CheckboxWidget checkbox = WidgetFactory.createCheckbox();
    private LabelWidget label;
    public String text;

    public CheckboxNode(String text) {
        this.label = new LabelWidget(text);
        // Gives the label the checkbox's font, so both parts of the row use the same font.
        this.label.setFont(this.checkbox.getFont());
        this.add((Component)this.checkbox, 0, 0, 1, 0, 0, new Insets(0, 0, 0, 0), 17, 0.0, 0.0);
        this.add(this.label, 1, 0, 0, 0, 0, new Insets(0, 0, 0, 0), 17, 1.0, 0.0);
        this.text = text;
    }

    public CheckboxWidget getCheckbox() {
        return this.checkbox;
    }
}
