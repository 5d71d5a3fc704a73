package com.intellij.codeInsight.editorActions;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Stand-in for the IntelliJ Platform's {@code SimpleTokenSetQuoteHandler}: the string literal
 * tokens are the given set.
 */
public class SimpleTokenSetQuoteHandler implements QuoteHandler {

    protected final TokenSet myLiteralTokenSet;

    public SimpleTokenSetQuoteHandler(TokenSet tokenSet) {
        myLiteralTokenSet = tokenSet;
    }

    public SimpleTokenSetQuoteHandler(IElementType... types) {
        this(TokenSet.create(types));
    }

    public boolean isLiteralToken(IElementType type) {
        return myLiteralTokenSet.contains(type);
    }
}
