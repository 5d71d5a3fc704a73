package com.intellij.openapi.vfs;

import java.io.IOException;

/**
 * Stand-in for the IntelliJ Platform's {@code VfsUtilCore}: reads a file's text.
 */
public class VfsUtilCore {

    public static String loadText(VirtualFile file) throws IOException {
        return new String(file.contentsToByteArray(), file.getCharset());
    }
}
