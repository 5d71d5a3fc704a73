package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiDirectory}: a folder of the project.
 */
public interface PsiDirectory extends PsiFileSystemItem {

    PsiFile findFile(String name);

    PsiDirectory createSubdirectory(String name);

    PsiFile createFile(String name);
}
