// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: its Lua token types.
package com.talvetra.emmylua.lua.psi;

import com.intellij.psi.tree.IElementType;
import com.talvetra.emmylua.lua.lang.LuaLanguage;

public interface LuaTypes {
    IElementType STRING = new IElementType("STRING", LuaLanguage.INSTANCE);
}
