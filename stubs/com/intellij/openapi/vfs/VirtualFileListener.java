package com.intellij.openapi.vfs;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFileListener}: told after files change
 * through the virtual file system (added with {@code VirtualFileManager.addVirtualFileListener}).
 */
public interface VirtualFileListener {

    default void propertyChanged(VirtualFilePropertyEvent event) {
    }

    default void contentsChanged(VirtualFileEvent event) {
    }

    default void fileCreated(VirtualFileEvent event) {
    }

    default void fileDeleted(VirtualFileEvent event) {
    }

    default void fileMoved(VirtualFileMoveEvent event) {
    }
}
