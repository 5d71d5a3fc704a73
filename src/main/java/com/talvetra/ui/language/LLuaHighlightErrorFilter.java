/*
 * Decides which parse errors the IDE highlights. Errors in non-llua files go straight to the Lua
 * plugin's LuaHighlightErrorFilter, loaded by reflection and cached in two static fields. In llua
 * files two patterns around an error whose text is ERROR_AT are suppressed first, and every other
 * error falls through to the same delegate.
 */
package com.talvetra.ui.language;

import com.talvetra.ui.values.LLuaElementTypeUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

public class LLuaHighlightErrorFilter extends HighlightErrorFilter {

    private static Object luaFiter = null;
    private static Method luaFiterMethod = null;

    @Override
    public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
        if (!element.getContainingFile().getName().toLowerCase().endsWith(LLuaLanguageFileType.fileExtension))
            return shouldErr(element);

        // parse @ error.
        if (element.getText().equals(LLuaElementTypeUtil.ERROR_AT)) {
            // Steps back past at most one whitespace sibling, then descends to the deepest last
            // child, the leaf just before the ERROR_AT error.
            PsiElement pre = element.getPrevSibling();
            if (pre instanceof PsiWhiteSpace) {
                pre = pre.getPrevSibling();
            }
            if (pre != null) {
                while (pre.getLastChild() != null) {
                    pre = pre.getLastChild();
                }
            }
            // Suppressed when that leaf is itself an error whose previous sibling has element type
            // ASSIGN.
            if (pre instanceof PsiErrorElement && pre.getPrevSibling() != null && pre.getPrevSibling().getNode().getElementType().toString().equals(LLuaElementTypeUtil.ASSIGN)) {
                return false;
            }
        }
        //parse @ error.
        PsiElement next = element.getParent();
        if (next != null) {
            // Climbs ancestors until one has a following sibling, so an error that ends a nested
            // node still reaches the token after it; reaching the root leaves next null.
            while (next != null && next.getNextSibling() == null) {
                next = next.getParent();
            }
        }

        if (next != null)
            next = next.getNextSibling();
        if (next instanceof PsiWhiteSpace)
            next = next.getNextSibling();
        // An error followed, across at most one whitespace, by an ERROR_AT error is suppressed.
        if (next instanceof PsiErrorElement && next.getText().equals(LLuaElementTypeUtil.ERROR_AT)) {
            return false;
        }
        return shouldErr(element);
    }


    private boolean shouldErr(PsiErrorElement element) {
        // The class is looked up only while luaFiter is null; a failed lookup leaves both fields
        // null, so each later call tries again.
        if (luaFiter == null) {
            try {
                Class filter = Class.forName("com.tang.intellij.lua.highlighting.LuaHighlightErrorFilter");
                luaFiter = filter.newInstance();
                luaFiterMethod = filter.getDeclaredMethod("shouldHighlightErrorElement", PsiErrorElement.class);
            } catch (Exception e) {
                System.out.println(e);
                luaFiter = null;
                luaFiterMethod = null;
            }
        }
        // Defaults to highlighting: true is returned when the delegate is unavailable or its
        // invocation throws.
        boolean ret = true;
        if (luaFiterMethod != null) {
            try {
                ret = (Boolean) luaFiterMethod.invoke(luaFiter, element);
            } catch (Exception e) {
                System.out.println("===============");
                System.out.println(e);
            }
        }
        return ret;

    }
}
