package com.intellij.psi;

import com.intellij.psi.tree.IElementType;

/**
 * Stand-in for the IntelliJ Platform's {@code TokenType}: the element types shared by all
 * languages (white space, bad character, error element).
 */
public interface TokenType {

    IElementType WHITE_SPACE = new IElementType("WHITE_SPACE", null);
    IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER", null);
    IElementType ERROR_ELEMENT = new IElementType("ERROR_ELEMENT", null);
}
