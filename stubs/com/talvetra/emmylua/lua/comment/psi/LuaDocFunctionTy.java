// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: doc-comment PSI element.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;

public interface LuaDocFunctionTy extends PsiElement {
}
