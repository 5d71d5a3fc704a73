/*
 * Maps between VFS-style file URLs, local paths and the project's src folder. It derives
 * <base>/src, tests whether a URL lies inside it, returns paths relative to it, and resolves file
 * references from console output to file URLs. The src-based methods return null or false when the
 * project or its base path is missing.
 */
package com.talvetra.luanative.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;

/**
 * 项目中 Lua 源码目录（<项目>/src）相关的路径工具
 */
public class LuaNativeFileUtil {

    private static final String FILE_PROTOCOL = "file://";
    private static final String SRC_DIR = "src";

    private Project project;

    public LuaNativeFileUtil(Project project) {
        this.project = project;
    }

    public static boolean isLuaFile(String url) {
        // Only the suffix is checked, so any URL or path ending in .lua counts.
        return url != null && url.endsWith(".lua");
    }

    static String toLocalPath(String urlOrPath) {
        if (urlOrPath.startsWith(FILE_PROTOCOL)) {
            return urlOrPath.substring(FILE_PROTOCOL.length());
        }
        return urlOrPath;
    }

    private String getSrcPath() {
        if (project == null || project.getBasePath() == null) {
            return null;
        }
        return new File(project.getBasePath(), SRC_DIR).getPath();
    }

    /**
     * 是否在 Lua 源码目录（src）下
     */
    public boolean isRootFile(String url) {
        // True only for entries strictly inside src, not for src itself.
        return getSrcRelativePath(url) != null;
    }

    public VirtualFile getSrcFile() {
        String srcPath = getSrcPath();
        if (srcPath == null) {
            return null;
        }
        return VirtualFileManager.getInstance().findFileByUrl(FILE_PROTOCOL + srcPath);
    }

    /**
     * src 下的相对路径，如 file:///p/src/dir/A.lua → dir/A.lua；不在 src 下返回 null
     */
    public String getSrcRelativePath(String url) {
        String srcPath = getSrcPath();
        if (srcPath == null || url == null) {
            return null;
        }
        String path = toLocalPath(url);
        // The trailing slash keeps a sibling such as /p/srcX/a.lua from matching, and the length
        // check rejects /p/src/ itself.
        String prefix = srcPath + "/";
        if (!path.startsWith(prefix) || path.length() == prefix.length()) {
            return null;
        }
        return path.substring(prefix.length());
    }

    /**
     * 控制台链接里的文件（如 "dir/A.lua"）对应的 VFS URL，找不到返回 null。
     * 依次按 src 相对路径、项目相对路径、绝对路径查找，再逐级去掉开头的目录在 src 下查找。
     */
    public String getAbsoluteFilePath(String linkText) {
        if (linkText == null || getSrcPath() == null) {
            return null;
        }
        String name = linkText.trim();
        // Drops at most one quote on each side.
        if (name.startsWith("\"")) {
            name = name.substring(1);
        }
        if (name.endsWith("\"")) {
            name = name.substring(0, name.length() - 1);
        }
        name = toLocalPath(name);
        // Tried in order: under src, under the project base, then as given, where a relative name
        // resolves against the process working directory; isFile skips directories.
        File[] candidates = {new File(getSrcPath(), name), new File(project.getBasePath(), name), new File(name)};
        for (File candidate : candidates) {
            if (candidate.isFile()) {
                return FILE_PROTOCOL + candidate.getAbsolutePath();
            }
        }
        String rest = name;
        int idx;
        // For example, for build/dir/A.lua this tries src/dir/A.lua and then src/A.lua.
        while ((idx = rest.indexOf('/')) != -1) {
            rest = rest.substring(idx + 1);
            File candidate = new File(getSrcPath(), rest);
            if (candidate.isFile()) {
                return FILE_PROTOCOL + candidate.getAbsolutePath();
            }
        }
        return null;
    }
}
