package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;

/**
 * Stand-in for the IntelliJ Platform's {@code TypedActionHandler}: handles a character typed in
 * an editor.
 */
public interface TypedActionHandler {

    void execute(Editor editor, char charTyped, DataContext dataContext);
}
