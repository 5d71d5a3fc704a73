package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for the IntelliJ Platform's {@code InsertionContext}: the editor and file a chosen
 * lookup item was inserted into.
 */
public class InsertionContext {

    private final Editor editor;
    private final PsiFile file;

    public InsertionContext(Editor editor, PsiFile file) {
        this.editor = editor;
        this.file = file;
    }

    public Editor getEditor() {
        return editor;
    }

    public Document getDocument() {
        return editor.getDocument();
    }

    public PsiFile getFile() {
        return file;
    }
}
