package com.intellij.openapi.fileTypes;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTypeConsumer}: takes the file types a
 * {@link FileTypeFactory} registers, with their extensions ("a;b").
 */
public interface FileTypeConsumer {

    void consume(FileType fileType, String extensions);
}
