package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;

/**
 * Stand-in for the IntelliJ Platform's {@code DumbService}. The stand-in has no indexing, so a
 * project is always "smart": {@link #runWhenSmart} runs at once and {@link #smartInvokeLater}
 * runs on the Swing thread later.
 */
public class DumbService {

    private final Project project;

    private DumbService(Project project) {
        this.project = project;
    }

    public static DumbService getInstance(Project project) {
        return project.getService(DumbService.class);
    }


    public void runWhenSmart(Runnable runnable) {
        runnable.run();
    }

    public void smartInvokeLater(Runnable runnable) {
        ApplicationManager.getApplication().invokeLater(() -> {
            if (!project.isDisposed()) {
                runnable.run();
            }
        });
    }
}
