package com.intellij.ui.components;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the IntelliJ Platform's {@code JBTabbedPane}: a plain {@link JTabbedPane}.
 */
public class JBTabbedPane extends JTabbedPane {

    public JBTabbedPane() {
        super();
    }

    public JBTabbedPane(int tabPlacement) {
        super(tabPlacement);
    }
}
