/*
 * Shows one EditorImpl on the given document under a fixed name, and on dispose only unhooks it
 * from the document.
 */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/**
 * Stand-in for the IntelliJ Platform's default text editor of a file: an {@link EditorImpl} on
 * the file's document.
 */
public class TextEditorImpl implements TextEditor {

    private final VirtualFile file;
    private final EditorImpl editor;

    public TextEditorImpl(Project project, VirtualFile file, Document document) {
        this.file = file;
        this.editor = new EditorImpl(document, project);
    }

    @Override
    public Editor getEditor() {
        return editor;
    }

    @Override
    public JComponent getComponent() {
        return editor.getComponent();
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return editor.getContentComponent();
    }

    @Override
    public String getName() {
        return "Text";
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public void dispose() {
        editor.release();
    }
}
