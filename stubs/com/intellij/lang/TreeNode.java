package com.intellij.lang;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The stand-in's syntax tree: a leaf holds its token text, a composite node the concatenation of
 * its children. A node's PSI element is made on first request by the tree's element factory
 * (default: {@link ASTWrapperPsiElement}; white space and error nodes get {@link PsiWhiteSpace}
 * and {@link PsiErrorElement}), as a ParserDefinition does in the IDE.
 */
public class TreeNode implements ASTNode {

    private final IElementType type;
    private final String leafText;
    private final List<TreeNode> children = new ArrayList<>();
    private TreeNode parent;
    private PsiElement psi;
    private Function<ASTNode, PsiElement> factory;

    /** a leaf token */
    public TreeNode(IElementType type, String text) {
        this.type = type;
        this.leafText = text;
    }

    /** a composite node */
    public TreeNode(IElementType type) {
        this(type, null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    /** the element factory for this node and the nodes below it */
    public void setPsiFactory(Function<ASTNode, PsiElement> factory) {
        this.factory = factory;
    }

    /** sets the PSI element of this node (e.g. the file) */
    public void setPsi(PsiElement psi) {
        this.psi = psi;
    }

    @Override
    public IElementType getElementType() {
        return type;
    }

    @Override
    public String getText() {
        if (leafText != null) {
            return leafText;
        }
        StringBuilder sb = new StringBuilder();
        for (TreeNode c : children) {
            sb.append(c.getText());
        }
        return sb.toString();
    }

    @Override
    public int getTextLength() {
        return getText().length();
    }

    /**
     * Recomputed on every call by walking up the parents and summing the text lengths of earlier
     * siblings, which rebuilds their text each time; IntelliJ's tree caches lengths and offsets.
     */
    @Override
    public int getStartOffset() {
        if (parent == null) {
            return 0;
        }
        int offset = parent.getStartOffset();
        for (TreeNode c : parent.children) {
            if (c == this) {
                break;
            }
            offset += c.getTextLength();
        }
        return offset;
    }

    @Override
    public ASTNode getTreeParent() {
        return parent;
    }

    @Override
    public ASTNode getFirstChildNode() {
        return children.isEmpty() ? null : children.get(0);
    }

    @Override
    public ASTNode getLastChildNode() {
        return children.isEmpty() ? null : children.get(children.size() - 1);
    }

    @Override
    public ASTNode getTreeNext() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i + 1 < parent.children.size() ? parent.children.get(i + 1) : null;
    }

    @Override
    public ASTNode getTreePrev() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this);
        return i > 0 ? parent.children.get(i - 1) : null;
    }

    @Override
    public ASTNode[] getChildren(TokenSet filter) {
        List<ASTNode> list = new ArrayList<>();
        for (TreeNode c : children) {
            if (filter == null || filter.contains(c.type)) {
                list.add(c);
            }
        }
        return list.toArray(new ASTNode[0]);
    }

    @Override
    public ASTNode findChildByType(IElementType t) {
        for (TreeNode c : children) {
            if (c.type == t) {
                return c;
            }
        }
        return null;
    }

    private Function<ASTNode, PsiElement> factory() {
        for (TreeNode n = this; n != null; n = n.parent) {
            if (n.factory != null) {
                return n.factory;
            }
        }
        return null;
    }

    /**
     * The element factory is applied to leaf tokens as well as to composite nodes, and a factory
     * that returns null falls back to ASTWrapperPsiElement. In IntelliJ,
     * ParserDefinition.createElement is asked only for composite nodes, and leaves get leaf PSI
     * elements.
     */
    @Override
    public synchronized PsiElement getPsi() {
        if (psi == null) {
            Function<ASTNode, PsiElement> f = factory();
            if (type == TokenType.WHITE_SPACE) {
                psi = new Whitespace(this);
            } else if (type == TokenType.ERROR_ELEMENT) {
                psi = new Error(this);
            } else if (f != null) {
                psi = f.apply(this);
            }
            if (psi == null) {
                psi = new ASTWrapperPsiElement(this);
            }
        }
        return psi;
    }

    private static final class Whitespace extends ASTWrapperPsiElement implements PsiWhiteSpace {
        Whitespace(ASTNode node) {
            super(node);
        }
    }

    private static final class Error extends ASTWrapperPsiElement implements PsiErrorElement {
        Error(ASTNode node) {
            super(node);
        }
    }
}
