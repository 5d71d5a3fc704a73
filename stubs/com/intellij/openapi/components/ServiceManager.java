package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IntelliJ Platform's {@code ServiceManager}: hands back the one application or
 * project instance of a service registered in plugin.xml, creating it on first use.
 */
public class ServiceManager {

    public static <T> T getService(Class<T> serviceClass) {
        return ApplicationManager.getApplication().getService(serviceClass);
    }

    public static <T> T getService(Project project, Class<T> serviceClass) {
        return project.getService(serviceClass);
    }
}
