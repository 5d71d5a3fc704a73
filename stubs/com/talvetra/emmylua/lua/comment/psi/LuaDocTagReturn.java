// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the @return tag.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;
import com.talvetra.emmylua.lua.ty.ITy;

public interface LuaDocTagReturn extends PsiElement {
    LuaDocCommentString getCommentString();

    LuaDocTypeList getTypeList();

    ITy resolveTypeAt(int index);

    ITy getType();
}
