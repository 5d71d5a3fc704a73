package com.intellij.openapi.application;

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
}
