package com.intellij.openapi.editor.event;

import java.util.EventListener;

/**
 * Stand-in for the IntelliJ Platform's {@code DocumentListener}: told before and after a
 * document's text changes.
 */
public interface DocumentListener extends EventListener {

    default void beforeDocumentChange(DocumentEvent event) {
    }

    default void documentChanged(DocumentEvent event) {
    }
}
