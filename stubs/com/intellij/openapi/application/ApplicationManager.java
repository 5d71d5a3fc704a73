package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;

/**
 * Stand-in for the IntelliJ Platform's {@code ApplicationManager}: holds the one
 * {@link Application}, created on first use.
 */
public class ApplicationManager {

    private static Application application;

    public static synchronized Application getApplication() {
        if (application == null) {
            application = new Application();
        }
        return application;
    }

    /** installs another application (e.g. one whose restart() does something else) */
    public static synchronized void setApplication(Application app, Disposable parent) {
        application = app;
    }
}
