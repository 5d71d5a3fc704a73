package com.intellij.openapi.fileEditor;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditorPolicy}: where a provider's editor goes
 * relative to the default text editor.
 */
public enum FileEditorPolicy {
    NONE,
    HIDE_DEFAULT_EDITOR,
    PLACE_AFTER_DEFAULT_EDITOR,
    PLACE_BEFORE_DEFAULT_EDITOR
}
