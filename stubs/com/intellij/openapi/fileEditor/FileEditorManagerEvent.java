package com.intellij.openapi.fileEditor;

import java.util.EventObject;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditorManagerEvent}: the selected file before
 * and the selected file and editor after a selection change.
 */
public class FileEditorManagerEvent extends EventObject {

    private final VirtualFile oldFile;
    private final VirtualFile newFile;
    private final FileEditor newEditor;

    public FileEditorManagerEvent(FileEditorManager source, VirtualFile oldFile, VirtualFile newFile,
                                  FileEditor newEditor) {
        super(source);
        this.oldFile = oldFile;
        this.newFile = newFile;
        this.newEditor = newEditor;
    }

    public FileEditorManager getManager() {
        return (FileEditorManager) getSource();
    }

    public VirtualFile getOldFile() {
        return oldFile;
    }

    public VirtualFile getNewFile() {
        return newFile;
    }

    public FileEditor getNewEditor() {
        return newEditor;
    }
}
