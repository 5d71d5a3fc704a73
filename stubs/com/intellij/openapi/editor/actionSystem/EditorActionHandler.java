package com.intellij.openapi.editor.actionSystem;

/**
 * Stand-in for the IntelliJ Platform's {@code EditorActionHandler}: the handler of an editor
 * action (here only passed on to enter handler delegates).
 */
public abstract class EditorActionHandler {
}
