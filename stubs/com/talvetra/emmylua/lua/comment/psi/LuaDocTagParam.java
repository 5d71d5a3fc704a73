// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @param tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;
import com.talvetra.emmylua.lua.ty.ITy;

public interface LuaDocTagParam extends PsiElement {
    LuaDocCommentString getCommentString();

    LuaDocParamNameRef getParamNameRef();

    LuaDocTy getTy();

    ITy getType();
}
