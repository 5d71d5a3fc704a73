package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;

/**
 * Stand-in for the IntelliJ Platform's {@code EditorFactory}: owns the event multicaster through
 * which listeners hear the changes of all documents.
 */
public class EditorFactory {

    private static final EditorFactory INSTANCE = new EditorFactory();
    private final EditorEventMulticaster multicaster = new EditorEventMulticaster();

    public static EditorFactory getInstance() {
        return INSTANCE;
    }

    public EditorEventMulticaster getEventMulticaster() {
        return multicaster;
    }
}
