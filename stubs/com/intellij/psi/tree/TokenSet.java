package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the IntelliJ Platform's {@code TokenSet}: a set of element types.
 */
public class TokenSet {

    private final Set<IElementType> types;

    private TokenSet(IElementType... types) {
        this.types = new LinkedHashSet<>(Arrays.asList(types));
    }

    public static TokenSet create(IElementType... types) {
        return new TokenSet(types);
    }

    public boolean contains(IElementType type) {
        return types.contains(type);
    }
}
