/*
 * Defines the llua language, whose id is the lowercased file type name, and resolves the Lua
 * plugin's language instance by reflection, falling back to this language when that plugin's class
 * or INSTANCE field cannot be read.
 */
package com.talvetra.ui.language;

import com.intellij.lang.Language;

import java.lang.reflect.Field;

public class LLuaLanguage extends Language {
    public static LLuaLanguage INSTANCE = new LLuaLanguage();

    protected LLuaLanguage() {
        // fileName is a compile-time constant, so this constructor does not need
        // LLuaLanguageFileType initialised, even though that class builds its own INSTANCE from
        // this one.
        super(LLuaLanguageFileType.fileName.toLowerCase());
    }

    private static Language luaLanguage = null;

    public static Language getLuaLanguage() {
        if (luaLanguage != null) {
            return luaLanguage;
        }
        try {
            Class languageClz = Class.forName("com.tang.intellij.lua.lang.LuaLanguage");
            if (languageClz != null) {
                Field field = languageClz.getField("INSTANCE");
                if (field != null) {
                    luaLanguage = (Language) field.get(null);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // The finally block guarantees a non-null result, and once cached, either value is
            // returned without another lookup.
            if (luaLanguage == null) {
                luaLanguage = INSTANCE;
            }
        }
        return luaLanguage;
    }
}
