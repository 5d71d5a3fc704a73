package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Stand-in for the IntelliJ Platform's {@code DefaultLanguageHighlighterColors}: the keys of the
 * default highlighting colours.
 */
public interface DefaultLanguageHighlighterColors {

    TextAttributesKey KEYWORD = TextAttributesKey.createTextAttributesKey("DEFAULT_KEYWORD");
}
