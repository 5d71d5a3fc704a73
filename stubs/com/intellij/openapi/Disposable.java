package com.intellij.openapi;

/**
 * Stand-in for the IntelliJ Platform's {@code com.intellij.openapi.Disposable}: something that
 * releases its resources when {@link #dispose()} is called.
 */
public interface Disposable {

    void dispose();
}
