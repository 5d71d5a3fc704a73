/*
 * Records one property change of a file; getPath returns the path the file had when the event was
 * built, not its current path.
 */
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code VFilePropertyChangeEvent}: a property of a file
 * changes; a rename is the change of {@link VirtualFile#PROP_NAME}.
 */
public class VFilePropertyChangeEvent extends VFileEvent {

    private final VirtualFile file;
    private final String propertyName;
    private final Object oldValue;
    private final Object newValue;
    private final String oldPath;

    public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName,
                                    Object oldValue, Object newValue) {
        super(requestor);
        this.file = file;
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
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

    public String getPropertyName() {
        return propertyName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public boolean isRename() {
        return VirtualFile.PROP_NAME.equals(propertyName);
    }
}
