package com.intellij.psi.codeStyle;

/**
 * Stand-in for the IntelliJ Platform's {@code SuggestedNameInfo}: names suggested for an element.
 */
public abstract class SuggestedNameInfo {

    public final String[] names;

    public SuggestedNameInfo(String[] names) {
        this.names = names;
    }
}
