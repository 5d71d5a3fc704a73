package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileContentChangeEvent}: a file's bytes change.
 */
public class VFileContentChangeEvent extends VFileEvent {

    private final VirtualFile file;

    public VFileContentChangeEvent(Object requestor, VirtualFile file) {
        super(requestor);
        this.file = file;
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return file.getPath();
    }
}
