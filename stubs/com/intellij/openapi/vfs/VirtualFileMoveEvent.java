package com.intellij.openapi.vfs;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFileMoveEvent}: a file moved from one folder
 * to another.
 */
public class VirtualFileMoveEvent extends VirtualFileEvent {

    private final VirtualFile oldParent;
    private final VirtualFile newParent;

    public VirtualFileMoveEvent(Object requestor, VirtualFile file, VirtualFile oldParent, VirtualFile newParent) {
        super(requestor, file, file.getName(), newParent);
        this.oldParent = oldParent;
        this.newParent = newParent;
    }

    public VirtualFile getOldParent() {
        return oldParent;
    }

    public VirtualFile getNewParent() {
        return newParent;
    }
}
