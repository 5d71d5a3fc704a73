package com.intellij.openapi.vfs;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFilePropertyEvent}: a property of a file
 * (e.g. {@link VirtualFile#PROP_NAME} on rename) changed.
 */
public class VirtualFilePropertyEvent extends VirtualFileEvent {

    private final String propertyName;
    private final Object oldValue;
    private final Object newValue;

    public VirtualFilePropertyEvent(Object requestor, VirtualFile file, String propertyName,
                                    Object oldValue, Object newValue) {
        super(requestor, file, file.getName(), file.getParent());
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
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
}
