package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileCopyEvent}: a file is copied into a folder
 * under a new name; {@link #getFile()} is the original.
 */
public class VFileCopyEvent extends VFileEvent {

    private final VirtualFile file;
    private final VirtualFile newParent;
    private final String newChildName;

    public VFileCopyEvent(Object requestor, VirtualFile file, VirtualFile newParent, String newChildName) {
        super(requestor);
        this.file = file;
        this.newParent = newParent;
        this.newChildName = newChildName;
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return file.getPath();
    }

    public VirtualFile getNewParent() {
        return newParent;
    }

    public String getNewChildName() {
        return newChildName;
    }

    public VirtualFile findCreatedFile() {
        return newParent.findChild(newChildName);
    }
}
