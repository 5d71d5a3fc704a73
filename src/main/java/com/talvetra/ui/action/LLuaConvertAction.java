/*
 * Runs llua conversion on demand through LLuaProjectFileEditorListener.convertLLuaFile, and shows
 * the action only when the current PSI file has a virtual file with extension llua.
 */
package com.talvetra.ui.action;

import com.talvetra.ui.project.manager.LLuaProjectFileEditorListener;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class LLuaConvertAction extends AnAction {
    @Override
    public void actionPerformed(@org.jetbrains.annotations.NotNull AnActionEvent e) {
        Editor editor = e.getData(DataKeys.EDITOR);
        // An open editor is preferred, so its in-memory document is converted; without an editor
        // the PSI file's virtual file is passed instead.
        if (editor != null) {
            LLuaProjectFileEditorListener.convertLLuaFile(e.getProject(), editor.getDocument());
        } else {
            PsiFile file = e.getData(DataKeys.PSI_FILE);
            LLuaProjectFileEditorListener.convertLLuaFile(e.getProject(), file.getVirtualFile());
        }
    }

    @Override
    public void update(@org.jetbrains.annotations.NotNull AnActionEvent e) {
        super.update(e);
        PsiFile file = e.getData(DataKeys.PSI_FILE);
        if (file != null && file.getVirtualFile() != null) {
            // The comparison is case-sensitive: a file named a.llua shows the action, while a.LLUA
            // hides it.
            e.getPresentation().setVisible("llua".equals(file.getVirtualFile().getExtension()));
        } else {
            e.getPresentation().setVisible(false);
        }

    }
}
