package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code DefaultCreateFromTemplateHandler}: creates the file
 * {@code <fileName>.<template extension>} in the folder with the filled-in text.
 */
public class DefaultCreateFromTemplateHandler implements CreateFromTemplateHandler {

    @Override
    public boolean handlesTemplate(FileTemplate template) {
        return true;
    }

    @Override
    public PsiElement createFromTemplate(Project project, PsiDirectory directory, String fileName,
                                         FileTemplate template, String templateText, Map<String, Object> props) {
        String name = fileName;
        String ext = template.getExtension();
        if (!ext.isEmpty() && !name.endsWith("." + ext)) {
            name = name + "." + ext;
        }
        try {
            // Writes the text straight into a new file in the folder; IntelliJ's handler builds a
            // PSI file from the text and adds it to the directory.
            VirtualFile file = directory.getVirtualFile().createChildData(this, name, templateText);
            return PsiManager.getInstance(project).findFile(file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + name + ": " + e.getMessage(), e);
        }
    }
}
