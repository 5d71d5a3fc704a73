/*
 * Adds a "New LLua File" action whose template dialog offers two kinds, a UI file and a model
 * file, each backed by its own template name; DumbAware keeps it available while indexes are being
 * built.
 */
package com.talvetra.ui.template;

import com.talvetra.ui.language.LLuaLanguageFileType;
import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.actions.CreateFileFromTemplateDialog;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

public class LLuaCreateFileAction extends CreateFileFromTemplateAction implements DumbAware {

    private static final String CREATE_LLUA_FILE = "New LLua File";

    public LLuaCreateFileAction() {
        super(CREATE_LLUA_FILE, "lua 声明 UI", LLuaLanguageFileType.icon);
    }

    @Override
    protected void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder) {
        builder.setTitle(CREATE_LLUA_FILE);
        // The third argument is the file template name used to create the new file.
        builder.addKind("UI File", LLuaLanguageFileType.icon, "NewLLuaUI.llua");
        builder.addKind("Model File", LLuaLanguageFileType.icon, "NewLLua.llua");
    }

    @Override
    protected String getActionName(PsiDirectory directory, @NotNull String newName, String templateName) {
        return CREATE_LLUA_FILE;
    }
}
