package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

/**
 * Stand-in for the IntelliJ Platform's {@code TextEditor}: the file editor that shows an
 * {@link Editor} on the file's document.
 */
public interface TextEditor extends FileEditor {

    Editor getEditor();
}
