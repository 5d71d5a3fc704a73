package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiDirectoryImpl;
import com.intellij.psi.impl.PsiFileImpl;

/**
 * Stand-in for the IntelliJ Platform's {@code PsiManager} of a project: the PSI file of a file
 * (see {@link PsiFileImpl}) and the PSI directory of a folder.
 */
public class PsiManager {

    private final Project project;

    public PsiManager(Project project) {
        this.project = project;
    }

    public static PsiManager getInstance(Project project) {
        return project.getService(PsiManager.class);
    }

    public PsiFile findFile(VirtualFile file) {
        if (file == null || file.isDirectory() || !file.isValid()) {
            return null;
        }
        return new PsiFileImpl(project, file);
    }

    public PsiDirectory findDirectory(VirtualFile file) {
        if (file == null || !file.isDirectory()) {
            return null;
        }
        return new PsiDirectoryImpl(project, file);
    }
}
