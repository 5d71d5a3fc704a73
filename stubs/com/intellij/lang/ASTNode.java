package com.intellij.lang;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Stand-in for the IntelliJ Platform's {@code ASTNode}: a node of a file's syntax tree (its type,
 * text, place, neighbours and the PSI element over it). {@link TreeNode} is the stand-in's tree.
 */
public interface ASTNode {

    IElementType getElementType();

    String getText();

    int getStartOffset();

    int getTextLength();

    ASTNode getTreeParent();

    ASTNode getFirstChildNode();

    ASTNode getLastChildNode();

    ASTNode getTreeNext();

    ASTNode getTreePrev();

    ASTNode[] getChildren(com.intellij.psi.tree.TokenSet filter);

    ASTNode findChildByType(IElementType type);

    PsiElement getPsi();
}
