package com.intellij.openapi.fileTypes;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTypeFactory} (registered as
 * {@code fileTypeFactory} in plugin.xml): registers file types with the
 * {@link FileTypeManager}.
 */
public abstract class FileTypeFactory {

    public abstract void createFileTypes(FileTypeConsumer consumer);
}
