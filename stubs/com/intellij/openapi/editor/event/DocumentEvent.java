package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import java.util.EventObject;

/**
 * Stand-in for the IntelliJ Platform's {@code DocumentEvent}: one replacement in a document, at
 * an offset.
 */
public class DocumentEvent extends EventObject {

    private final int offset;

    public DocumentEvent(Document document, int offset) {
        super(document);
        this.offset = offset;
    }

    public Document getDocument() {
        return (Document) getSource();
    }

    public int getOffset() {
        return offset;
    }
}
