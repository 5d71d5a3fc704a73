package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiFileSystemItem}: a PSI file or directory over a
 * {@link VirtualFile}.
 */
public interface PsiFileSystemItem extends PsiElement {

    VirtualFile getVirtualFile();

    String getName();
}
