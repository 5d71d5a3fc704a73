package com.intellij.ui.components;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Stand-in for the IntelliJ Platform's {@code JBPanel}: a plain {@link JPanel}.
 */
public class JBPanel extends JPanel {

    public JBPanel() {
        super();
    }

    public JBPanel(LayoutManager layout) {
        super(layout);
    }
}
