/*
 * Annotator for llua files that hands each PSI element and the annotation holder to
 * LLuaPSIUtil.isLuaBindKeyword.
 */
package com.talvetra.ui.language;

import com.talvetra.ui.values.LLuaPSIUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class LLuaAnnotator implements Annotator {
    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // The name is lowercased first, so a.LLUA is annotated while a.lua returns here.
        if (!element.getContainingFile().getName().toLowerCase().endsWith(LLuaLanguageFileType.fileExtension))
            return;


        if (LLuaPSIUtil.isLuaBindKeyword(element, holder)) {
        }
    }
}
