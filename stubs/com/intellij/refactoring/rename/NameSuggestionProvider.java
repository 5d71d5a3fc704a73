package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.SuggestedNameInfo;

import java.util.Set;

/**
 * Stand-in for the IntelliJ Platform's {@code NameSuggestionProvider}: adds names to suggest when
 * an element is renamed.
 */
public interface NameSuggestionProvider {

    SuggestedNameInfo getSuggestedNames(PsiElement element, PsiElement nameSuggestionContext, Set<String> result);
}
