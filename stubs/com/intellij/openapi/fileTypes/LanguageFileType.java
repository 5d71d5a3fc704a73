package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

/**
 * Stand-in for the IntelliJ Platform's {@code LanguageFileType}: a file type of a language.
 */
public abstract class LanguageFileType implements FileType {

    private final Language language;

    protected LanguageFileType(Language language) {
        this.language = language;
    }

    public final Language getLanguage() {
        return language;
    }
}
