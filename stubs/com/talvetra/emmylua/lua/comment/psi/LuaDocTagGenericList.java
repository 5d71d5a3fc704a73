// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @generic tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface LuaDocTagGenericList extends PsiElement {
    List<LuaDocGenericDef> getGenericDefList();
}
