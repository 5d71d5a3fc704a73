package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's provider of the default text editor: accepts every file
 * that has a document.
 */
public class TextEditorProvider implements FileEditorProvider {

    @Override
    public boolean accept(Project project, VirtualFile file) {
        // Any file with a document is accepted here; the IDE's text editor provider also turns
        // away files too large to load.
        return FileDocumentManager.getInstance().getDocument(file) != null;
    }

    @Override
    public FileEditor createEditor(Project project, VirtualFile file) {
        Document document = FileDocumentManager.getInstance().getDocument(file);
        return new TextEditorImpl(project, file, document);
    }

    @Override
    public String getEditorTypeId() {
        return "text-editor";
    }

    @Override
    public FileEditorPolicy getPolicy() {
        return FileEditorPolicy.NONE;
    }
}
