package com.intellij.patterns;

import com.intellij.psi.PsiElement;

/**
 * Stand-in for the IntelliJ Platform's {@code PlatformPatterns}: pattern factories.
 */
public class PlatformPatterns {

    public static <T extends PsiElement> PsiElementPattern<T> psiElement(Class<T> aClass) {
        return new PsiElementPattern<>(aClass);
    }
}
