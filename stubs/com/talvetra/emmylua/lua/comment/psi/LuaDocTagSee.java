// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @see tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public interface LuaDocTagSee extends PsiElement {
    LuaDocClassNameRef getClassNameRef();

    PsiElement getId();

    PsiReference getReference();
}
