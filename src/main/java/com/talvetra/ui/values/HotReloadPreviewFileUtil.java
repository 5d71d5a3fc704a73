/*
 * Removes the preview directory segment from absolute and relative paths so preview files map back
 * to their source locations.
 */
package com.talvetra.ui.values;

import com.talvetra.core.parser.config.Constants;

public class HotReloadPreviewFileUtil {

    private static String DOTPREVIEWPATH = "/" + Constants.DOTPREVIEW + "/";

    /**
     * 去掉路径中的预览目录
     */
    public static String getPreviewFilePath(String path) {
        return path.replaceFirst(DOTPREVIEWPATH, "/");
    }

    /**
     * 去掉相对路径开头的预览目录
     */
    public static String getPreviewRelativePath(String relativePath) {
        if (relativePath.startsWith(Constants.DOTPREVIEW)) {
            // The extra character skips the separator after the directory name.
            return relativePath.substring(Constants.DOTPREVIEW.length() + 1);
        }
        return relativePath;
    }
}
