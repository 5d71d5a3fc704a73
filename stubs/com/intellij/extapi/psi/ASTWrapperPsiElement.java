package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IntelliJ Platform's {@code ASTWrapperPsiElement}: a PSI element over a syntax
 * tree node; its neighbours are the PSI elements of the node's neighbours.
 */
public class ASTWrapperPsiElement implements PsiElement {

    private final ASTNode node;

    public ASTWrapperPsiElement(ASTNode node) {
        this.node = node;
    }

    private static PsiElement psi(ASTNode n) {
        return n == null ? null : n.getPsi();
    }

    @Override
    public ASTNode getNode() {
        return node;
    }

    @Override
    public Project getProject() {
        PsiFile file = getContainingFile();
        return file == null ? null : file.getProject();
    }

    @Override
    public String getText() {
        return node.getText();
    }

    @Override
    public int getTextOffset() {
        return node.getStartOffset();
    }

    @Override
    public PsiElement getParent() {
        return psi(node.getTreeParent());
    }

    @Override
    public PsiElement getFirstChild() {
        return psi(node.getFirstChildNode());
    }

    @Override
    public PsiElement getLastChild() {
        return psi(node.getLastChildNode());
    }

    @Override
    public PsiElement getPrevSibling() {
        return psi(node.getTreePrev());
    }

    @Override
    public PsiElement getNextSibling() {
        return psi(node.getTreeNext());
    }

    /**
     * Lists the PSI of every child node, leaves and white space included; IntelliJ's version
     * returns only the children that are composite elements.
     */
    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> list = new ArrayList<>();
        for (ASTNode n : node.getChildren(null)) {
            list.add(n.getPsi());
        }
        return list.toArray(new PsiElement[0]);
    }

    @Override
    public PsiFile getContainingFile() {
        ASTNode n = node;
        while (n.getTreeParent() != null) {
            n = n.getTreeParent();
        }
        PsiElement root = n.getPsi();
        return root instanceof PsiFile ? (PsiFile) root : null;
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }

    protected PsiElement findChildByType(IElementType type) {
        ASTNode child = node.findChildByType(type);
        return child == null ? null : child.getPsi();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + node.getElementType() + ")";
    }
}
