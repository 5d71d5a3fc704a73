package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IntelliJ Platform's {@code WriteCommandAction}: runs a change as a write
 * action (the stand-in keeps no undo history).
 */
public abstract class WriteCommandAction {

    public static void runWriteCommandAction(Project project, Runnable runnable) {
        ApplicationManager.getApplication().runWriteAction(runnable);
    }
}
