// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @language tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;

public interface LuaDocTagLan extends PsiElement {
    LuaDocCommentString getCommentString();

    PsiElement getId();
}
