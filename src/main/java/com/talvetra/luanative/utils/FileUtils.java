/*
 * Recursive file helpers used for packaging. copyFile walks directories depth-first, moveFile
 * tries a rename and falls back to copying then deleting, and deleteFile removes children before
 * their directory.
 */
package com.talvetra.luanative.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件与目录的复制、移动、删除（目录连同其内容）
 */
public class FileUtils {

    /**
     * 把 src（文件或目录）移动为 dest，dest 的上级目录不存在时会创建
     */
    public static void moveFile(File src, File dest) throws FileNotFoundException {
        if (src == null || !src.exists()) {
            throw new FileNotFoundException(src + " 不存在");
        }
        File parent = dest.getAbsoluteFile().getParentFile();
        // Created up front because renameTo into a missing directory fails.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // renameTo can fail, for example across file systems, and the copy path below then runs.
        if (src.renameTo(dest)) {
            return;
        }
        try {
            copyFile(src, dest);
        } catch (IOException e) {
            throw new FileNotFoundException("无法移动 " + src + " 到 " + dest + ": " + e.getMessage());
        }
        // Reached only after the copy succeeded, so the source is not removed when copying fails.
        deleteFile(src);
    }

    /**
     * 把 src（文件或目录）复制为 dest，已有的同名文件被覆盖
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (src == null || !src.exists()) {
            throw new FileNotFoundException(src + " 不存在");
        }
        if (src.isDirectory()) {
            // An existing directory is merged into rather than replaced, so files already in dest
            // stay.
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("无法创建目录 " + dest);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyFile(child, new File(dest, child.getName()));
                }
            }
        } else {
            File parent = dest.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // REPLACE_EXISTING overwrites any file already at dest.
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Runs after the children are gone, since File.delete removes only empty directories.
        file.delete();
    }
}
