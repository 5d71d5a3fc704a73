package com.intellij.ui.content;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's {@code Content}: one tab (a component with a title) of a
 * tool window.
 */
public interface Content {

    JComponent getComponent();

    String getDisplayName();

    void setDisplayName(String displayName);

    boolean isCloseable();

    void setCloseable(boolean closeable);
}
