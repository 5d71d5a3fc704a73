package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiElementVisitor}.
 */
public abstract class PsiElementVisitor {

    public void visitElement(PsiElement element) {
    }

    public void visitFile(PsiFile file) {
        visitElement(file);
    }
}
