package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for the IntelliJ Platform's {@code EnterHandlerDelegate}: may change what Enter does
 * in an editor, before and after the line break.
 */
public interface EnterHandlerDelegate {

    enum Result {
        Default, Continue, DefaultForceIndent, DefaultSkipIndent, Stop
    }

    Result preprocessEnter(PsiFile file, Editor editor, Ref<Integer> caretOffset, Ref<Integer> caretAdvance,
                           DataContext dataContext, EditorActionHandler originalHandler);

    Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext);
}
