package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's document implementation: the text in a StringBuilder;
 * each change is announced before and after to the document's listeners and to the
 * {@link EditorFactory} event multicaster.
 */
public class DocumentImpl implements Document {

    private final StringBuilder text;
    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
    private long modificationStamp;

    public DocumentImpl(CharSequence text) {
        // Line separators \r\n and \r become \n here and in replaceString, whereas the platform's
        // document does not accept text that contains \r.
        this.text = new StringBuilder(text.toString().replace("\r\n", "\n").replace('\r', '\n'));
    }

    @Override
    public synchronized String getText() {
        return text.toString();
    }

    @Override
    public CharSequence getCharsSequence() {
        return getText();
    }

    @Override
    public synchronized int getTextLength() {
        return text.length();
    }

    @Override
    public void setText(CharSequence s) {
        replaceString(0, getTextLength(), s);
    }

    @Override
    public void insertString(int offset, CharSequence s) {
        replaceString(offset, offset, s);
    }

    @Override
    public void deleteString(int startOffset, int endOffset) {
        replaceString(startOffset, endOffset, "");
    }

    @Override
    public void replaceString(int startOffset, int endOffset, CharSequence s) {
        String newText = s.toString().replace("\r\n", "\n").replace('\r', '\n');
        DocumentEvent event;
        synchronized (this) {
            String old = text.substring(startOffset, endOffset);
            if (old.equals(newText)) {
                return;
            }
            event = new DocumentEvent(this, startOffset);
        }
        List<DocumentListener> all = new java.util.ArrayList<>(listeners);
        all.addAll(EditorFactory.getInstance().getEventMulticaster().getListeners());
        for (DocumentListener l : all) {
            l.beforeDocumentChange(event);
        }
        synchronized (this) {
            text.replace(startOffset, endOffset, newText);
            modificationStamp++;
        }
        for (DocumentListener l : all) {
            try {
                l.documentChanged(event);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public synchronized int getLineCount() {
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int getLineNumber(int offset) {
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    @Override
    public synchronized int getLineStartOffset(int line) {
        int offset = 0;
        for (int l = 0; l < line; l++) {
            int next = text.indexOf("\n", offset);
            if (next < 0) {
                return text.length();
            }
            offset = next + 1;
        }
        return offset;
    }

    @Override
    public synchronized int getLineEndOffset(int line) {
        int start = getLineStartOffset(line);
        int end = text.indexOf("\n", start);
        return end < 0 ? text.length() : end;
    }

    @Override
    public long getModificationStamp() {
        return modificationStamp;
    }

    @Override
    public void addDocumentListener(DocumentListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDocumentListener(DocumentListener listener) {
        listeners.remove(listener);
    }
}
