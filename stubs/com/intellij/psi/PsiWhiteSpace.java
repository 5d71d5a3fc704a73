package com.intellij.psi;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiWhiteSpace}: white space in a syntax tree.
 */
public interface PsiWhiteSpace extends PsiElement {
}
