package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's {@code ToolWindow}: a side panel of the project window,
 * holding contents, that can be shown and hidden.
 */
public interface ToolWindow {

    String getId();

    ContentManager getContentManager();

    JComponent getComponent();

    void show(Runnable runnable);

    void hide(Runnable runnable);

    boolean isVisible();
}
