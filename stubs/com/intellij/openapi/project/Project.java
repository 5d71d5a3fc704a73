package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;

/**
 * Stand-in for the IntelliJ Platform's {@code Project}: an opened project folder with its message
 * bus, services and components. Opened through {@link ProjectManager#loadAndOpenProject(String)}.
 */
public interface Project {

    String getName();

    String getBasePath();

    MessageBus getMessageBus();

    boolean isDisposed();

    /** writes the states of the project's persistent services to {@code .idea/} */
    void save();

    <T> T getService(Class<T> serviceClass);

    <T> T getComponent(Class<T> componentClass);
}
