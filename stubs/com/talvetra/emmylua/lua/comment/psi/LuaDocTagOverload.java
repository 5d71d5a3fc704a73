// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @overload tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;

public interface LuaDocTagOverload extends PsiElement {
    LuaDocFunctionTy getFunctionTy();
}
