package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileDeleteEvent}: a file or folder is deleted. The
 * file object still answers its name and parent afterwards.
 */
public class VFileDeleteEvent extends VFileEvent {

    private final VirtualFile file;
    private final String path;

    public VFileDeleteEvent(Object requestor, VirtualFile file) {
        super(requestor);
        this.file = file;
        this.path = file.getPath();
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public String getPath() {
        return path;
    }
}
