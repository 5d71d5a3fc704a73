/*
 * Wraps java.nio file reads and writes, file deletion and opening a file in the desktop's default
 * application. Each failure is reported through Log.e instead of being thrown, so callers get null
 * or no effect rather than an exception.
 */
package com.talvetra.mmpaas.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件读写
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * Returns null rather than throwing when the file is null, is a directory, does not exist, or
     * cannot be read.
     */
    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            Log.e("read %s failed: %s", file, e);
            return null;
        }
    }

    public static void save(String path, byte[] data) {
        File file = new File(path);
        // The absolute form gives a parent even for a bare name such as "a.bin", whose relative
        // File has no parent.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Files.write with no options creates the file or truncates an existing one.
            Files.write(file.toPath(), data);
        } catch (IOException e) {
            Log.e("save %s failed: %s", path, e);
        }
    }

    public static byte[] fastReadBytes(File file) {
        return readBytes(file);
    }

    public static void fastSave(String path, byte[] data) {
        save(path, data);
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory or a missing path is left as it is.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 打开消息面板中的文件链接
     */
    public static void openLocalFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || !Desktop.isDesktopSupported()) {
            Log.e("can not open %s", path);
            return;
        }
        try {
            Desktop.getDesktop().open(file);
        } catch (IOException e) {
            Log.e("open %s failed: %s", path, e);
        }
    }
}
