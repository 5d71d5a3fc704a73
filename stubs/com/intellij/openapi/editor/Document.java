package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.DocumentListener;

/**
 * Stand-in for the IntelliJ Platform's {@code Document}: editable text (with "\n" line ends) that
 * tells its listeners and the {@code EditorFactory} multicaster about every change.
 */
public interface Document {

    String getText();

    CharSequence getCharsSequence();

    int getTextLength();

    void setText(CharSequence text);

    void insertString(int offset, CharSequence s);

    void deleteString(int startOffset, int endOffset);

    void replaceString(int startOffset, int endOffset, CharSequence s);

    boolean isWritable();

    int getLineCount();

    int getLineNumber(int offset);

    int getLineStartOffset(int line);

    int getLineEndOffset(int line);

    long getModificationStamp();

    void addDocumentListener(DocumentListener listener);

    void removeDocumentListener(DocumentListener listener);
}
