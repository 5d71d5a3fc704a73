/*
 * Gives Lua editors IntelliJ's automatic quote handling, treating STRING tokens as the quoted
 * literals.
 */
package com.talvetra.emmylua.lua.codeInsight.editorActions;

import com.talvetra.emmylua.lua.psi.LuaTypes;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.psi.tree.TokenSet;

public class LuaQuoteHandler extends SimpleTokenSetQuoteHandler {

   public LuaQuoteHandler() {
      super(TokenSet.create(LuaTypes.STRING));
   }

}
