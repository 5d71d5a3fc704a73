package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditorProvider} (registered as
 * {@code fileEditorProvider} in plugin.xml): makes an editor for the files it accepts.
 */
public interface FileEditorProvider {

    boolean accept(Project project, VirtualFile file);

    FileEditor createEditor(Project project, VirtualFile file);

    String getEditorTypeId();

    FileEditorPolicy getPolicy();

    default void disposeEditor(FileEditor editor) {
        editor.dispose();
    }
}
