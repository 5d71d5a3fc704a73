/*
 * Moves the caret back after an LLua completion item is inserted, so it lands where the user types
 * next; each offset matches an exact lookup string from the completion utility, so changing a
 * string means changing its offset here.
 */
package com.talvetra.ui.provider;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class LLuaCompletionInserHandler implements InsertHandler<LookupElement> {
    public static LLuaCompletionInserHandler INSTANCE = new LLuaCompletionInserHandler();

    @Override
    public void handleInsert(@NotNull InsertionContext insertionContext, @NotNull LookupElement lookupElement) {
        Editor editor = insertionContext.getEditor();
        String lookupString = lookupElement.getLookupString();
        if (!lookupString.startsWith("subs(") && !lookupString.startsWith("subviews(")) {
            if (lookupString.startsWith("bind(")) {
                // For "bind(function() end)" stepping back 4 skips "end)", leaving the caret in
                // the function body.
                editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() - 4);
            } else if (lookupString.startsWith("cell(")) {
                // Stepping back 2 in "cell( , (item){ })" skips "})", leaving the caret inside the
                // braces.
                editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() - 2);
            } else if (lookupString.startsWith("function ")) {
                // 光标放到函数体第一行
                editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() - 5);
            } else {
                editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() - 1);
            }
        } else {
            editor.getCaretModel().moveToOffset(editor.getCaretModel().getOffset() - 1);
        }

    }
}
