package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiElementPattern}: accepts PSI elements of a
 * class.
 */
public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {

    private final Class<T> aClass;

    PsiElementPattern(Class<T> aClass) {
        this.aClass = aClass;
    }

    @Override
    public boolean accepts(Object o, ProcessingContext context) {
        return aClass.isInstance(o);
    }
}
