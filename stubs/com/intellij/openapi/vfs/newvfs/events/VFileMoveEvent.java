package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileMoveEvent}: a file moves to another folder
 * (the same file object, with a new path afterwards).
 */
public class VFileMoveEvent extends VFileEvent {

    private final VirtualFile file;
    private final VirtualFile oldParent;
    private final VirtualFile newParent;
    private final String oldPath;

    public VFileMoveEvent(Object requestor, VirtualFile file, VirtualFile newParent) {
        super(requestor);
        this.file = file;
        this.oldParent = file.getParent();
        this.newParent = newParent;
        this.oldPath = file.getPath();
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return oldPath;
    }

    public VirtualFile getOldParent() {
        return oldParent;
    }

    public VirtualFile getNewParent() {
        return newParent;
    }
}
