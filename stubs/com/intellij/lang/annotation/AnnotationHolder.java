package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code AnnotationHolder}: collects the annotations an
 * {@link Annotator} makes for a file.
 */
public class AnnotationHolder {

    private final List<Annotation> annotations = new ArrayList<>();

    public Annotation createInfoAnnotation(PsiElement element, String message) {
        int start = element.getTextOffset();
        Annotation a = new Annotation(start, start + element.getText().length(), message);
        annotations.add(a);
        return a;
    }

    public List<Annotation> getAnnotations() {
        return annotations;
    }
}
