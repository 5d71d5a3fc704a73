// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the .lua file type.
package com.talvetra.emmylua.lua.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class LuaFileType extends LanguageFileType {
    public static final LuaFileType INSTANCE = new LuaFileType();

    private LuaFileType() {
        super(LuaLanguage.INSTANCE);
    }

    @Override
    public String getName() {
        return "Lua";
    }

    @Override
    public String getDescription() {
        return "Lua language file";
    }

    @Override
    public String getDefaultExtension() {
        return "lua";
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
