/*
 * PSI helpers for LLua annotation: one classifies an identifier as a table key, the other
 * recognizes the bind keyword in "name = bind(...)" and highlights it together with its
 * parentheses. Both accept only ID leaves and walk up to parents and back to previous siblings,
 * skipping at most one whitespace element; highlighting goes through addLuaToBindKeyword, which
 * puts an info annotation with the keyword colour on an element.
 */
package com.talvetra.ui.values;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class LLuaPSIUtil {

    /**
     * @return 0 不是 投表 Key 1 独立的key 2 有其他值
     */
    public static int isLuaTableKey(PsiElement psiElement) {
        if (!psiElement.getNode().getElementType().toString().equals(LLuaElementTypeUtil.ID)) {
            return 0;
        }

        if (psiElement.getParent() == null) {
            return 0;
        }
        PsiElement parentPsi = psiElement.getParent();

        if (!parentPsi.getNode().getElementType().toString().equals(LLuaElementTypeUtil.TABLE_FIELD)) {
            // The ID may be wrapped in one node, so the search climbs one level further without
            // checking that the grandparent is a TABLE_FIELD.
            parentPsi = parentPsi.getParent();
        }
        if (parentPsi == null) {
            return 0;
        }

        // 判断 key 是单独的 ，还是 有值的
        if (parentPsi.getFirstChild() != psiElement &&
                parentPsi.getFirstChild() != psiElement.getParent()) {
            return 2;
        }

        PsiElement prevPsi = parentPsi.getPrevSibling();
        // Only a single whitespace sibling is skipped; a key is standalone (1) when its field
        // follows "{" or a field separator, e.g. a in "{ a, b }".
        if (parentPsi.getPrevSibling() instanceof PsiWhiteSpace) {
            prevPsi = parentPsi.getPrevSibling().getPrevSibling();
        }
        if (prevPsi != null) {
            String type = prevPsi.getNode().getElementType().toString();
            if (type.equals(LLuaElementTypeUtil.LCURLY) || type.equals(LLuaElementTypeUtil.TABLE_FIELD_SEP)) {
                return 1;
            }
        }
        return 0;
    }


    public static boolean isLuaBindKeyword(PsiElement psiElement, AnnotationHolder annotationHolder) {
        if (!psiElement.getNode().getElementType().toString().equals(LLuaElementTypeUtil.ID)) {
            return false;
        }

        // 判断是否是bind 关键字
        if (!psiElement.getText().equals(LLuaElementTypeUtil.BIND)) {
            return false;
        }
        PsiElement parentPsi = psiElement.getParent();
        if (parentPsi != null) {
            parentPsi = parentPsi.getParent();
        }
        if (parentPsi == null) {
            return false;
        }
        // 判断 parentPsi 的上一个是 =
        PsiElement prevPsi = parentPsi.getPrevSibling();
        if (parentPsi.getPrevSibling() instanceof PsiWhiteSpace) {
            prevPsi = parentPsi.getPrevSibling().getPrevSibling();
        }
        if (prevPsi == null) {
            return false;
        }
        if (!prevPsi.getNode().getElementType().toString().equals(LLuaElementTypeUtil.ASSIGN)) {
            return false;
        }


        if (parentPsi != null) {
            // The last child of the call is taken as its argument list, whose parentheses are
            // highlighted along with the keyword.
            parentPsi = parentPsi.getLastChild();
        }

        if (parentPsi != null) {
            // 判断第一个是(，最后一个是 ），是的话标记上
            if (parentPsi.getFirstChild() != null && parentPsi.getFirstChild().getNode().getElementType().toString().equals(LLuaElementTypeUtil.LPAREN)) {
                addLuaToBindKeyword(parentPsi.getFirstChild(), annotationHolder);
            }

            if (parentPsi.getLastChild() != null && parentPsi.getLastChild().getNode().getElementType().toString().equals(LLuaElementTypeUtil.RPAREN)) {
                addLuaToBindKeyword(parentPsi.getLastChild(), annotationHolder);
            }

        }

        // 高亮关键字
        addLuaToBindKeyword(psiElement, annotationHolder);

        return true;
    }

    public static void addLuaToBindKeyword(PsiElement psiElement, AnnotationHolder annotationHolder) {
        Annotation annotation = annotationHolder.createInfoAnnotation(psiElement, "bind数据绑定");
        annotation.setTextAttributes(DefaultLanguageHighlighterColors.KEYWORD);
    }
}
