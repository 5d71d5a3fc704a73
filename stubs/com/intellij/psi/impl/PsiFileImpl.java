/*
 * Builds its tree once, under a lock, as a FILE node with one PLAIN_TEXT leaf holding the
 * document's text, the file's loaded text, or an empty string if loading throws. The tree is then
 * never rebuilt, so later document edits do not show, unlike the IDE, which reparses a file after
 * its document changes.
 */
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.TreeNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's PSI file: the file's current text (its document's text when
 * it has one) as one plain-text leaf, as the IDE's plain-text PSI does.
 */
public class PsiFileImpl implements PsiFile {

    public static final IElementType FILE = new IElementType("FILE", null);
    public static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", null);

    private final Project project;
    private final VirtualFile file;
    private TreeNode root;

    public PsiFileImpl(Project project, VirtualFile file) {
        this.project = project;
        this.file = file;
    }

    private synchronized TreeNode root() {
        if (root == null) {
            String text;
            Document document = FileDocumentManager.getInstance().getDocument(file);
            if (document != null) {
                text = document.getText();
            } else {
                try {
                    text = VfsUtilCore.loadText(file);
                } catch (IOException e) {
                    text = "";
                }
            }
            root = new TreeNode(FILE);
            root.addChild(new TreeNode(PLAIN_TEXT, text));
            root.setPsi(this);
        }
        return root;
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
    public PsiDirectory getParent() {
        VirtualFile parent = file.getParent();
        return parent == null ? null : PsiManager.getInstance(project).findDirectory(parent);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public ASTNode getNode() {
        return root();
    }

    @Override
    public String getText() {
        return root().getText();
    }

    @Override
    public int getTextOffset() {
        return 0;
    }

    @Override
    public PsiElement getFirstChild() {
        ASTNode n = root().getFirstChildNode();
        return n == null ? null : n.getPsi();
    }

    @Override
    public PsiElement getLastChild() {
        ASTNode n = root().getLastChildNode();
        return n == null ? null : n.getPsi();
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
        for (ASTNode n : root().getChildren(null)) {
            list.add(n.getPsi());
        }
        return list.toArray(new PsiElement[0]);
    }

    @Override
    public PsiFile getContainingFile() {
        return this;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitFile(this);
    }

    @Override
    public String toString() {
        return "PsiFile:" + getName();
    }
}
