package com.intellij.ide.actions;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code CreateFileFromTemplateAction}: asks for a name and a
 * kind (the dialog built by {@link #buildDialog}), creates the file from the kind's internal
 * template in the selected folder (or the selected file's folder, or the project folder) and
 * opens it.
 */
public abstract class CreateFileFromTemplateAction extends AnAction {

    public CreateFileFromTemplateAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    protected abstract void buildDialog(Project project, PsiDirectory directory,
                                        CreateFileFromTemplateDialog.Builder builder);

    protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

    @Override
    public void actionPerformed(AnActionEvent e) {
        Project project = e.getProject();
        if (project == null) {
            return;
        }
        // The folder comes from the selected file in the event's data, or from the project's base
        // path when nothing is selected; IntelliJ's action takes it from the project view's chosen
        // directory instead.
        VirtualFile target = e.getData(CommonDataKeys.VIRTUAL_FILE);
        if (target != null && !target.isDirectory()) {
            target = target.getParent();
        }
        if (target == null) {
            target = LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
        }
        PsiDirectory directory = PsiManager.getInstance(project).findDirectory(target);
        CreateFileFromTemplateDialog.Builder builder = new CreateFileFromTemplateDialog.Builder();
        buildDialog(project, directory, builder);
        String[] chosen = builder.show();
        if (chosen == null) {
            return;
        }
        PsiFile file = createFile(chosen[0], chosen[1], directory);
        if (file != null) {
            FileEditorManager.getInstance(project).openFile(file.getVirtualFile(), true);
        }
    }

    protected PsiFile createFile(String name, String templateName, PsiDirectory dir) {
        FileTemplate template = FileTemplateManager.getInstance(dir.getProject()).getInternalTemplate(templateName);
        try {
            PsiElement element = FileTemplateUtil.createFromTemplate(template, name, null, dir);
            return element == null ? null : element.getContainingFile();
        } catch (Exception ex) {
            // Failures are only printed to standard error with the action name and give null;
            // IntelliJ reports them to the user.
            System.err.println(getActionName(dir, name, templateName) + ": " + ex.getMessage());
            return null;
        }
    }
}
