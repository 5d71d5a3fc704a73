package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

/**
 * Stand-in for the IntelliJ Platform's {@code Annotator} (registered as {@code annotator} in
 * plugin.xml): adds annotations for each element of a file's tree.
 */
public interface Annotator {

    void annotate(PsiElement element, AnnotationHolder holder);
}
