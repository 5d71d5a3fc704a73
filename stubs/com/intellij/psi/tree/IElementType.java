package com.intellij.psi.tree;

import com.intellij.lang.Language;

/**
 * Stand-in for the IntelliJ Platform's {@code IElementType}: the type of a token or tree node,
 * shown by its debug name.
 */
public class IElementType {

    private final String debugName;
    private final Language language;

    public IElementType(String debugName, Language language) {
        this.debugName = debugName;
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return debugName;
    }
}
