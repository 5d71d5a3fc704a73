package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Stand-in for the IntelliJ Platform's {@code JBScrollPane}: a plain {@link JScrollPane}; the
 * int constructor gives the viewport border width (negative: none).
 */
public class JBScrollPane extends JScrollPane {

    public JBScrollPane() {
        super();
    }

    public JBScrollPane(Component view) {
        super(view);
    }

    public JBScrollPane(int viewportBorderWidth) {
        super();
        if (viewportBorderWidth > 0) {
            setViewportBorder(BorderFactory.createEmptyBorder(viewportBorderWidth, viewportBorderWidth,
                    viewportBorderWidth, viewportBorderWidth));
        }
    }
}
