package com.intellij.openapi.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Stand-in for the IntelliJ Platform's {@code SimpleToolWindowPanel}: a tool window panel with a
 * {@link BorderLayout}. The project adds its content itself and sets no toolbar, so
 * {@code vertical} (where a toolbar would go) changes nothing here.
 */
public class SimpleToolWindowPanel extends JPanel {

    public SimpleToolWindowPanel(boolean vertical) {
        super(new BorderLayout());
    }
}
