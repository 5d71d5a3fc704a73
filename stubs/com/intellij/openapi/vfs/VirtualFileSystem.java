package com.intellij.openapi.vfs;

/**
 * Stand-in for the IntelliJ Platform's {@code VirtualFileSystem}: finds files by path.
 */
public abstract class VirtualFileSystem {

    public abstract String getProtocol();

    public abstract VirtualFile findFileByPath(String path);

    public abstract VirtualFile refreshAndFindFileByPath(String path);
}
