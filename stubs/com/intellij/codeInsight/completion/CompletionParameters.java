package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Stand-in for the IntelliJ Platform's {@code CompletionParameters}: where completion was asked
 * for (the element at the caret, the file, the editor, the offset).
 */
public class CompletionParameters {

    private final PsiElement position;
    private final PsiFile originalFile;
    private final Editor editor;
    private final int offset;
    private final CompletionType completionType;

    public CompletionParameters(PsiElement position, PsiFile originalFile, Editor editor, int offset,
                                CompletionType completionType) {
        this.position = position;
        this.originalFile = originalFile;
        this.editor = editor;
        this.offset = offset;
        this.completionType = completionType;
    }

    public PsiElement getPosition() {
        return position;
    }

    public PsiFile getOriginalFile() {
        return originalFile;
    }

    public Editor getEditor() {
        return editor;
    }

    public int getOffset() {
        return offset;
    }

    public CompletionType getCompletionType() {
        return completionType;
    }
}
