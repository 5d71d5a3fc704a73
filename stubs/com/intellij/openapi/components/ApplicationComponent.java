package com.intellij.openapi.components;

/**
 * Stand-in for the IntelliJ Platform's {@code ApplicationComponent}: an object created at start
 * from the plug-in's {@code <application-components>}, told {@link #initComponent()} after it is
 * created and {@link #disposeComponent()} when the application ends.
 */
public interface ApplicationComponent {

    default void initComponent() {
    }

    default void disposeComponent() {
    }
}
