package com.intellij.util.ui.components;

import com.intellij.ui.components.JBPanel;

import java.awt.BorderLayout;

/**
 * Stand-in for the IntelliJ Platform's {@code BorderLayoutPanel}: a panel with a
 * {@link BorderLayout}.
 */
public class BorderLayoutPanel extends JBPanel {

    public BorderLayoutPanel() {
        super(new BorderLayout());
    }
}
