package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiFile}: a file's syntax tree root.
 */
public interface PsiFile extends PsiFileSystemItem {

    @Override
    PsiDirectory getParent();
}
