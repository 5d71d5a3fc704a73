package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.EventListener;

/**
 * Stand-in for the IntelliJ Platform's {@code FileEditorManagerListener}: subscribed on a
 * project's message bus ({@link #FILE_EDITOR_MANAGER}), told when files open and close in editor
 * tabs and when the selected tab or editor changes. {@link Before} is told before a file opens or
 * closes.
 */
public interface FileEditorManagerListener extends EventListener {

    Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor manager",
            FileEditorManagerListener.class);

    default void fileOpenedSync(FileEditorManager source, VirtualFile file,
                                Pair<FileEditor[], FileEditorProvider[]> editors) {
    }

    default void fileOpened(FileEditorManager source, VirtualFile file) {
    }

    default void fileClosed(FileEditorManager source, VirtualFile file) {
    }

    default void selectionChanged(FileEditorManagerEvent event) {
    }

    interface Before extends EventListener {

        Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor manager before", Before.class);

        default void beforeFileOpened(FileEditorManager source, VirtualFile file) {
        }

        default void beforeFileClosed(FileEditorManager source, VirtualFile file) {
        }
    }
}
