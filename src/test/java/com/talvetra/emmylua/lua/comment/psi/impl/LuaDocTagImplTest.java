/*
 * Builds small doc-comment trees by hand with TreeNode and a PSI factory, then checks that param
 * and return tags resolve their types and that each tag's accept reaches the visitor. create sends
 * TAG_ element types to LuaDocTypes.Factory and maps the two local kinds to test classes, so no
 * parser is needed. The visitor overrides only visitPsiElement, so a tag's class name is recorded
 * only if its visit ends up there.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.*;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.TreeNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LuaDocTagImplTest {

    // element kinds below the tags, made by the doc-comment parser's factory
    static final IElementType TY = new IElementType("TY", null), TYPE_LIST = new IElementType("TYPE_LIST", null);

    static class Ty extends ASTWrapperPsiElement implements LuaDocTy {
        Ty(ASTNode n) { super(n); }
    }
    static class TypeList extends Ty implements LuaDocTypeList {
        TypeList(ASTNode n) { super(n); }
    }

    static PsiElement create(ASTNode node) {
        IElementType t = node.getElementType();
        // Tag types are recognised by the TAG_ name prefix and the two local kinds by identity;
        // any other type gets no PSI element.
        return t.toString().startsWith("TAG_") ? LuaDocTypes.Factory.createElement(node) : t == TY ? new Ty(node)
                : t == TYPE_LIST ? new TypeList(node) : null;
    }

    static TreeNode tag(IElementType type, TreeNode... children) {
        TreeNode n = new TreeNode(type);
        n.setPsiFactory(LuaDocTagImplTest::create);
        for (TreeNode c : children) {
            n.addChild(c);
        }
        return n;
    }

    @Test
    void tagsResolveTypesAndVisitTheirKind() {
        List<String> visited = new ArrayList<>();
        LuaDocVisitor visitor = new LuaDocVisitor() {
            @Override
            public void visitPsiElement(PsiElement o) {
                visited.add(o.getClass().getSimpleName());
            }
        };

        LuaDocTagParam param = (LuaDocTagParam) tag(LuaDocTypes.TAG_PARAM, new TreeNode(TY, " string")).getPsi();
        // The leading space in " string" does not appear in the display name.
        assertEquals("string", param.getType().getDisplayName());

        LuaDocTagReturn ret = (LuaDocTagReturn) tag(LuaDocTypes.TAG_RETURN,
                tag(TYPE_LIST, new TreeNode(TY, "number"), new TreeNode(TY, "string"))).getPsi();
        // For a type list, getType gives the first entry, resolveTypeAt counts from 0, and an
        // index past the end gives any.
        assertEquals("number", ret.getType().getDisplayName());
        assertEquals("string", ret.resolveTypeAt(1).getDisplayName());
        assertEquals("any", ret.resolveTypeAt(2).getDisplayName());

        param.accept(visitor);
        ret.accept(visitor);
        for (IElementType type : new IElementType[]{LuaDocTypes.TAG_SEE, LuaDocTypes.TAG_LAN,
                LuaDocTypes.TAG_GENERIC_LIST, LuaDocTypes.TAG_OVERLOAD, LuaDocTypes.TAG_SUPPRESS}) {
            tag(type).getPsi().accept(visitor);
        }
        assertEquals(List.of("LuaDocTagParamImpl", "LuaDocTagReturnImpl", "LuaDocTagSeeImpl", "LuaDocTagLanImpl",
                "LuaDocTagGenericListImpl", "LuaDocTagOverloadImpl", "LuaDocTagSuppressImpl"), visited);
    }
}
