package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiReference}: a reference from one element to the
 * element it names.
 */
public interface PsiReference {

    PsiElement getElement();

    PsiElement resolve();
}
