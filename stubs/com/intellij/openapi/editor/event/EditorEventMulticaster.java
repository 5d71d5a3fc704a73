package com.intellij.openapi.editor.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's {@code EditorEventMulticaster}: document listeners that
 * hear the changes of every document.
 */
public class EditorEventMulticaster {

    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();

    public void addDocumentListener(DocumentListener listener) {
        listeners.add(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        listeners.remove(listener);
    }

    public List<DocumentListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
