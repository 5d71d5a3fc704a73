package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code BulkFileListener}: subscribed on
 * {@code VirtualFileManager.VFS_CHANGES}, told before and after each change of the virtual file
 * system.
 */
public interface BulkFileListener {

    default void before(List<? extends VFileEvent> events) {
    }

    default void after(List<? extends VFileEvent> events) {
    }
}
