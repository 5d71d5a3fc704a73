package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFileCreateEvent}: a file or folder is created in
 * a parent folder. {@link #getFile()} is the new file once it exists (in {@code after}).
 */
public class VFileCreateEvent extends VFileEvent {

    private final VirtualFile parent;
    private final String childName;
    private final boolean directory;

    public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean directory) {
        super(requestor);
        this.parent = parent;
        this.childName = childName;
        this.directory = directory;
    }

    @Override
    public VirtualFile getFile() {
        return parent.findChild(childName);
    }

    @Override
    public String getPath() {
        return parent.getPath() + "/" + childName;
    }

    @Override
    public com.intellij.openapi.vfs.VirtualFileSystem getFileSystem() {
        return parent.getFileSystem();
    }

    public VirtualFile getParent() {
        return parent;
    }

    public boolean isDirectory() {
        return directory;
    }
}
