/*
 * Rename name-suggestion hook that prints the incoming suggestion set to standard output and
 * contributes nothing.
 */
package com.talvetra.ui.provider;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.refactoring.rename.NameSuggestionProvider;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class LLuaNameSuaggestionProvider implements NameSuggestionProvider {

    @Nullable
    @Override
    public SuggestedNameInfo getSuggestedNames(PsiElement element, @Nullable PsiElement nameSuggestionContext, Set<String> result) {

        System.out.println(result);


        // Returning null supplies no SuggestedNameInfo, and the result set is left unchanged.
        return null;
    }
}
