package com.intellij.openapi.vfs;

import java.io.IOException;

/**
 * Stand-in for the IntelliJ Platform's {@code VfsUtil}: writes a file's text through the virtual
 * file system (firing its content change events).
 */
public class VfsUtil extends VfsUtilCore {

    public static void saveText(VirtualFile file, String text) throws IOException {
        file.setBinaryContent(text.getBytes(file.getCharset()));
    }
}
