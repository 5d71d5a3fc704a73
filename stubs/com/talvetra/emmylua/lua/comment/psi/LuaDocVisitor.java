// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the doc-comment PSI visitor.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

/**
 * Only seven tag kinds here; EmmyLua's visitor also has class, field and type tags.
 */
public class LuaDocVisitor extends PsiElementVisitor {

    public void visitTagGenericList(LuaDocTagGenericList o) {
        visitPsiElement(o);
    }

    public void visitTagLan(LuaDocTagLan o) {
        visitPsiElement(o);
    }

    public void visitTagOverload(LuaDocTagOverload o) {
        visitPsiElement(o);
    }

    public void visitTagParam(LuaDocTagParam o) {
        visitPsiElement(o);
    }

    public void visitTagReturn(LuaDocTagReturn o) {
        visitPsiElement(o);
    }

    public void visitTagSee(LuaDocTagSee o) {
        visitPsiElement(o);
    }

    public void visitTagSuppress(LuaDocTagSuppress o) {
        visitPsiElement(o);
    }

    public void visitPsiElement(PsiElement o) {
        visitElement(o);
    }
}
