package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code FileType}: a kind of file with a name, description,
 * default extension and icon.
 */
public interface FileType {

    String getName();

    String getDescription();

    String getDefaultExtension();

    Icon getIcon();
}
