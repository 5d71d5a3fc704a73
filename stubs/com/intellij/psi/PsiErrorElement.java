package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiErrorElement}: a syntax error in a tree.
 */
public interface PsiErrorElement extends PsiElement {
}
