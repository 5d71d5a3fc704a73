package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IntelliJ Platform's {@code ToolWindowFactory} (registered as
 * {@code toolWindow} in plugin.xml): fills a tool window with its contents.
 */
public interface ToolWindowFactory {

    void createToolWindowContent(Project project, ToolWindow toolWindow);

    default boolean shouldBeAvailable(Project project) {
        return true;
    }

    default boolean isDoNotActivateOnStart() {
        return false;
    }
}
