/*
 * Wraps an earlier typed-character handler: execute forwards each keystroke to it and then prints
 * the editor's document to standard output.
 */
package com.talvetra.ui.handler;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.TypedActionHandler;

import org.jetbrains.annotations.NotNull;

public class LLuaEditorTypedAction implements TypedActionHandler {
    private TypedActionHandler oldTypeActionHandler;

    @Override
    public void execute(@NotNull Editor editor, char c, @NotNull DataContext dataContext) {
        oldTypeActionHandler.execute(editor, c, dataContext);
        System.out.println(editor.getDocument());
    }

    /**
     * Must be called with the handler being replaced before any execute call, since execute
     * forwards to this field unconditionally.
     */
    public void exchangeTypedActionHandler(TypedActionHandler handler) {
        oldTypeActionHandler = handler;
    }
}
