package com.intellij.ui.components;

import javax.swing.Box;

/**
 * Stand-in for the IntelliJ Platform's {@code JBBox}: a plain {@link Box}.
 */
public class JBBox extends Box {

    public JBBox(int axis) {
        super(axis);
    }

    public static JBBox createHorizontalBox() {
        return new JBBox(javax.swing.BoxLayout.X_AXIS);
    }

    public static JBBox createVerticalBox() {
        return new JBBox(javax.swing.BoxLayout.Y_AXIS);
    }
}
