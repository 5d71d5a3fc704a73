/*
 * Checks that the quote handler counts the Lua STRING token as a literal, which the IDE's quote
 * pairing relies on, and rejects whitespace.
 */
package com.talvetra.emmylua.lua.codeInsight.editorActions;

import com.talvetra.emmylua.lua.psi.LuaTypes;
import com.intellij.psi.TokenType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LuaQuoteHandlerTest {

    @Test
    void pairsQuotesOfLuaStrings() {
        LuaQuoteHandler handler = new LuaQuoteHandler();
        assertTrue(handler.isLiteralToken(LuaTypes.STRING));
        assertFalse(handler.isLiteralToken(TokenType.WHITE_SPACE));
    }
}
