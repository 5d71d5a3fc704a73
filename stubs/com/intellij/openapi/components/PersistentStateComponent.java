package com.intellij.openapi.components;

/**
 * Stand-in for the IntelliJ Platform's {@code PersistentStateComponent}: a service whose state (a
 * bean) is written to its {@link State} storage file on save and handed back through
 * {@link #loadState} when the service is created.
 */
public interface PersistentStateComponent<T> {

    T getState();

    void loadState(T state);
}
