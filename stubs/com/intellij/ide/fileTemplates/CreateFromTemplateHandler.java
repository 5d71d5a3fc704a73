package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.Map;

/**
 * Stand-in for the IntelliJ Platform's {@code CreateFromTemplateHandler} (registered as
 * {@code createFromTemplateHandler} in plugin.xml): creates the file for the templates it
 * handles.
 */
public interface CreateFromTemplateHandler {

    boolean handlesTemplate(FileTemplate template);

    PsiElement createFromTemplate(Project project, PsiDirectory directory, String fileName,
                                  FileTemplate template, String templateText, Map<String, Object> props);
}
