/*
 * Recognizes LLua files by extension, ignoring case; a null file or one without an extension is
 * rejected.
 */
package com.talvetra.ui.values;

import com.intellij.openapi.vfs.VirtualFile;

public class LLuaUtil {
    public static boolean isLLuaFile(VirtualFile file) {
        if (file == null || file.getExtension() == null) {
            return false;
        }
        return file.getExtension().equalsIgnoreCase("llua");
    }
}
