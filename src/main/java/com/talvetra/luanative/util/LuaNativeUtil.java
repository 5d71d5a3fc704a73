/*
 * Small helpers for matching paths against the project base path and for searching with literal
 * terms.
 */
package com.talvetra.luanative.util;

import com.intellij.openapi.project.Project;

import java.util.regex.Pattern;

public class LuaNativeUtil {

    /**
     * 路径（VFS URL 或本地路径）是否在项目目录下
     */
    public static boolean isCurrentProject(Project project, String urlOrPath) {
        if (project == null || urlOrPath == null || project.getBasePath() == null) {
            return false;
        }
        String path = LuaNativeFileUtil.toLocalPath(urlOrPath);
        String basePath = project.getBasePath();
        // Adding the slash keeps /p/app2/x from matching base /p/app, and the equals case accepts
        // the base itself.
        return path.equals(basePath) || path.startsWith(basePath.endsWith("/") ? basePath : basePath + "/");
    }

    /**
     * 转义正则中的特殊字符，使搜索词按字面匹配
     */
    public static String escapeSpecialWord(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return keyword;
        }
        // Pattern.quote wraps the text so every character matches literally; null and empty
        // strings are returned unchanged.
        return Pattern.quote(keyword);
    }
}
