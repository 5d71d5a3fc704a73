package com.intellij.ui;

import java.awt.Color;

/**
 * Stand-in for the IntelliJ Platform's {@code JBColor}: a colour with a light-theme and a
 * dark-theme value. The stand-in always draws with the light (regular) value.
 */
public class JBColor extends Color {

    private final Color dark;

    public JBColor(int regular, int dark) {
        super(regular);
        this.dark = new Color(dark);
    }

    public JBColor(Color regular, Color dark) {
        super(regular.getRGB(), true);
        this.dark = dark;
    }

}
