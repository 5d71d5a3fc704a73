package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileEvent}: one change of the virtual file system,
 * delivered to {@code BulkFileListener.before/after}.
 */
public abstract class VFileEvent {

    private final Object requestor;

    protected VFileEvent(Object requestor) {
        this.requestor = requestor;
    }

    public Object getRequestor() {
        return requestor;
    }

    public abstract VirtualFile getFile();

    public abstract String getPath();

    public VirtualFileSystem getFileSystem() {
        return getFile().getFileSystem();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getPath() + "]";
    }
}
