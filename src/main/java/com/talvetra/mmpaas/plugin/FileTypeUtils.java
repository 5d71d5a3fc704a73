/*
 * Classifies files by name and extension. A layout file is a .lua file whose name starts with
 * "layout", and a start-UI layout is a layout file whose name also starts with
 * LLuaVirtualFileUtil.LAYOUTNAME.
 */
package com.talvetra.mmpaas.plugin;

import com.talvetra.ui.language.LLuaLanguageFileType;
import com.talvetra.ui.values.LLuaVirtualFileUtil;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * 文件类型判断：llua 文件、layout 布局文件（layout*.lua）
 */
public class FileTypeUtils {

    private static final String LAYOUT = "layout";
    private static final String LUA = "lua";

    /**
     * 文件名的扩展名（不含点），没有时返回 ""
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // Only the last path segment is searched, with either separator. For example, "a.b/c"
        // gives "" and "x.tar.gz" gives "gz".
        String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    public static boolean isUIExtension(String ext) {
        // The comparison is case-insensitive, and a null ext gives false.
        return LLuaLanguageFileType.fileExtension.equalsIgnoreCase(ext);
    }

    /**
     * llua 转换出的 layout_xxx.lua
     */
    public static boolean isStartUILayout(VirtualFile file) {
        return isLayoutFile(file) && file.getName().startsWith(LLuaVirtualFileUtil.LAYOUTNAME);
    }

    public static boolean isLayoutFile(VirtualFile file) {
        return file != null && LUA.equalsIgnoreCase(file.getExtension())
                && file.getName().startsWith(LAYOUT);
    }
}
