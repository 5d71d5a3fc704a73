package com.intellij.openapi.editor.colors;

/**
 * Stand-in for the IntelliJ Platform's {@code TextAttributesKey}: the name of a highlighting
 * style.
 */
public final class TextAttributesKey {

    private final String externalName;

    private TextAttributesKey(String externalName) {
        this.externalName = externalName;
    }

    public static TextAttributesKey createTextAttributesKey(String externalName) {
        return new TextAttributesKey(externalName);
    }

    @Override
    public String toString() {
        return externalName;
    }
}
