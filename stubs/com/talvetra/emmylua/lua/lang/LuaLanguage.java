// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: its Lua language.
package com.talvetra.emmylua.lua.lang;

import com.intellij.lang.Language;

public class LuaLanguage extends Language {
    public static final LuaLanguage INSTANCE = new LuaLanguage();

    private LuaLanguage() {
        super("Lua");
    }
}
