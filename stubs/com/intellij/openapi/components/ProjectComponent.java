package com.intellij.openapi.components;

/**
 * Stand-in for the IntelliJ Platform's {@code ProjectComponent}: an object created for each
 * opened project from the plug-in's {@code <project-components>}, told when the project opens and
 * closes.
 */
public interface ProjectComponent {

    default void initComponent() {
    }

    default void disposeComponent() {
    }

    default String getComponentName() {
        return getClass().getName();
    }

    default void projectOpened() {
    }

    default void projectClosed() {
    }
}
