/*
 * Wraps a PreViewPanel as an IntelliJ file editor. The panel is built from the file's Document,
 * getComponent exposes the panel's content panel, and pause, resume and dispose are passed
 * straight to it.
 */
package com.talvetra.mmpaas.plugin;

import com.talvetra.mmpaas.plugin.preview.PreViewPanel;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * 布局文件的预览编辑器（可编辑的完整设计面板），切换标签时由 FileEditorService 暂停、恢复
 */
public class LuaPreviewEditor implements FileEditor {

    protected final PreViewPanel preViewPanel;

    public LuaPreviewEditor(@NotNull Project project, @NotNull VirtualFile file) {
        // The Document from FileDocumentManager and the true flag are passed to the panel as they
        // are.
        preViewPanel = new PreViewPanel(project, FileDocumentManager.getInstance().getDocument(file), file, true);
    }

    public void pause() {
        preViewPanel.pause();
    }

    public void resume() {
        preViewPanel.resume();
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return preViewPanel.getContentPanel();
    }

    @NotNull
    @Override
    public String getName() {
        // This string is the user-visible name of the editor tab.
        return "Preview";
    }

    @Override
    public VirtualFile getFile() {
        // The file is taken from the panel rather than stored in this editor.
        return preViewPanel.getFile();
    }

    @Override
    public void dispose() {
        preViewPanel.dispose();
    }
}
