// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @suppress tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;

public interface LuaDocTagSuppress extends PsiElement {
}
