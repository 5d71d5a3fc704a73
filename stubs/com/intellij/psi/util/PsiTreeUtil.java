/*
 * Walks an element's children by next sibling and keeps the first child, or every child, that is
 * an instance of the class.
 */
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiTreeUtil}: finds children of a PSI element by
 * class.
 */
public class PsiTreeUtil {

    public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> aClass) {
        if (element == null) {
            return null;
        }
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (aClass.isInstance(c)) {
                return aClass.cast(c);
            }
        }
        return null;
    }

    public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
        List<T> list = new ArrayList<>();
        if (element == null) {
            return list;
        }
        for (PsiElement c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (aClass.isInstance(c)) {
                list.add(aClass.cast(c));
            }
        }
        return list;
    }
}
