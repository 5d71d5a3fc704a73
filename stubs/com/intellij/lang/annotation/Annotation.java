package com.intellij.lang.annotation;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Stand-in for the IntelliJ Platform's {@code Annotation}: a message and style on a range of a
 * file's text.
 */
public class Annotation {

    private final int startOffset;
    private final int endOffset;
    private final String message;
    private TextAttributesKey textAttributes;

    public Annotation(int startOffset, int endOffset, String message) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.message = message;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public String getMessage() {
        return message;
    }

    public TextAttributesKey getTextAttributes() {
        return textAttributes;
    }

    public void setTextAttributes(TextAttributesKey key) {
        textAttributes = key;
    }
}
