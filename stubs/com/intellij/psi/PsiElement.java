package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiElement}: an element of a file's syntax tree
 * with its text, place and neighbours.
 */
public interface PsiElement {

    Project getProject();

    ASTNode getNode();

    String getText();

    int getTextOffset();

    PsiElement getParent();

    PsiElement getFirstChild();

    PsiElement getLastChild();

    PsiElement getPrevSibling();

    PsiElement getNextSibling();

    PsiElement[] getChildren();

    PsiFile getContainingFile();

    void accept(PsiElementVisitor visitor);

    default PsiReference getReference() {
        return null;
    }
}
