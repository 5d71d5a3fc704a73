/*
 * Each call builds a fresh wrapper, unlike the platform, which hands out cached instances; two
 * wrappers of one folder are therefore different objects that are equal only through equals.
 * Failures to create a file or folder come out as IllegalStateException, not the platform's
 * IncorrectOperationException.
 */
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's PSI directory: a folder seen through its
 * {@link VirtualFile}; creating a file or subfolder goes through the virtual file system (and
 * fires its events).
 */
public class PsiDirectoryImpl implements PsiDirectory {

    private final Project project;
    private final VirtualFile file;

    public PsiDirectoryImpl(Project project, VirtualFile file) {
        this.project = project;
        this.file = file;
    }

    @Override
    public VirtualFile getVirtualFile() {
        return file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public PsiFile findFile(String name) {
        VirtualFile child = file.findChild(name);
        return child == null || child.isDirectory() ? null : PsiManager.getInstance(project).findFile(child);
    }
    @Override
    public PsiDirectory createSubdirectory(String name) {
        try {
            return new PsiDirectoryImpl(project, file.createChildDirectory(this, name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public PsiFile createFile(String name) {
        try {
            return PsiManager.getInstance(project).findFile(file.createChildData(this, name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public ASTNode getNode() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public PsiElement getParent() {
        VirtualFile parent = file.getParent();
        return parent == null ? null : new PsiDirectoryImpl(project, parent);
    }

    @Override
    public PsiElement getFirstChild() {
        PsiElement[] c = getChildren();
        return c.length == 0 ? null : c[0];
    }

    @Override
    public PsiElement getLastChild() {
        PsiElement[] c = getChildren();
        return c.length == 0 ? null : c[c.length - 1];
    }

    @Override
    public PsiElement getPrevSibling() {
        return null;
    }

    @Override
    public PsiElement getNextSibling() {
        return null;
    }

    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> list = new ArrayList<>();
        for (VirtualFile c : file.getChildren()) {
            list.add(c.isDirectory() ? new PsiDirectoryImpl(project, c) : PsiManager.getInstance(project).findFile(c));
        }
        return list.toArray(new PsiElement[0]);
    }

    @Override
    public PsiFile getContainingFile() {
        return null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PsiDirectoryImpl && ((PsiDirectoryImpl) o).file == file;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return "PsiDirectory:" + file.getPath();
    }
}
