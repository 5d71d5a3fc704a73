/*
 * File type for llua files: it binds LLuaLanguage.INSTANCE and reports the name LLua, the
 * extension llua and an icon loaded from /img/llua.png on the class path.
 */
package com.talvetra.ui.language;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LLuaLanguageFileType extends LanguageFileType {
    /**
     * INSTANCE is built before icon is assigned; this works because getIcon reads the field only
     * when called, and fileName and fileExtension are compile-time constants available throughout.
     */
    public static final LLuaLanguageFileType INSTANCE = new LLuaLanguageFileType();
    public static final Icon icon = IconLoader.getIcon("/img/llua.png");
    public static final String fileName = "LLua";
    public static final String fileExtension = "llua";

    protected LLuaLanguageFileType() {
        super(LLuaLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return fileName;
    }

    @NotNull
    @Override
    public String getDescription() {
        return "lua xml extension";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return fileExtension;
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return icon;
    }
}
