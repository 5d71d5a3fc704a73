package com.intellij.ide.fileTemplates;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

/**
 * Stand-in for the IntelliJ Platform's {@code FileTemplate}: a named file template with its
 * extension and text ({@code ${NAME}} and other {@code ${...}} variables are filled in when a
 * file is created from it).
 */
public class FileTemplate {

    private final String name;
    private final String extension;
    private final String text;

    public FileTemplate(String name, String extension, String text) {
        this.name = name;
        this.extension = extension;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }

    public String getText() {
        return text;
    }

    public boolean isTemplateOfType(FileType fileType) {
        return fileType != null && FileTypeManager.getInstance().getFileTypeByExtension(extension) == fileType;
    }

    @Override
    public String toString() {
        return name + "." + extension;
    }
}
