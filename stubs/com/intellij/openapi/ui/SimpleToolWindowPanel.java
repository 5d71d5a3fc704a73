package com.intellij.openapi.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the IntelliJ Platform's {@code SimpleToolWindowPanel}: a panel with a content
 * area and an optional toolbar (above it when vertical, else at its left).
 */
public class SimpleToolWindowPanel extends JPanel {

    private final boolean vertical;
    private JComponent content;
    private JComponent toolbar;

    public SimpleToolWindowPanel(boolean vertical) {
        super(new BorderLayout());
        this.vertical = vertical;
    }

    public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
        this(vertical);
    }

    public void setContent(JComponent c) {
        if (content != null) {
            remove(content);
        }
        content = c;
        add(c, BorderLayout.CENTER);
        revalidate();
    }

    public void setToolbar(JComponent c) {
        if (toolbar != null) {
            remove(toolbar);
        }
        toolbar = c;
        if (c != null) {
            add(c, vertical ? BorderLayout.NORTH : BorderLayout.WEST);
        }
        revalidate();
    }
}
