/*
 * Adds a preview editor for layout files: accept uses FileTypeUtils.isLayoutFile, and each
 * accepted file gets its own new LuaPreviewEditor.
 */
package com.talvetra.mmpaas.plugin;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * 为 layout 布局文件在文本编辑器之后打开 LuaPreviewEditor
 */
public class LuaPreviewEditorProvider implements FileEditorProvider, DumbAware {

    /**
     * Because the provider is DumbAware, it is also asked while indexes are being built; accept
     * looks only at the file's name and extension.
     */
    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
        return FileTypeUtils.isLayoutFile(file);
    }

    @NotNull
    @Override
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        return new LuaPreviewEditor(project, file);
    }

    @NotNull
    @Override
    public String getEditorTypeId() {
        return "lua-preview-editor";
    }

    @NotNull
    @Override
    public FileEditorPolicy getPolicy() {
        // PLACE_AFTER_DEFAULT_EDITOR keeps the text editor first and places the preview after it.
        return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
    }
}
