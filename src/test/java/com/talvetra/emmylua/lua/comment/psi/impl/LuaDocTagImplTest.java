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
    static final IElementType TY = new IElementType("TY", null), TYPE_LIST = new IElementType("TYPE_LIST", null),
            COMMENT = new IElementType("COMMENT_STRING", null), NAME_REF = new IElementType("PARAM_NAME_REF", null),
            CLASS_REF = new IElementType("CLASS_NAME_REF", null), GENERIC = new IElementType("GENERIC_DEF", null),
            FUNCTION_TY = new IElementType("FUNCTION_TY", null);

    static class Ty extends ASTWrapperPsiElement implements LuaDocTy {
        Ty(ASTNode n) { super(n); }
    }
    static class TypeList extends Ty implements LuaDocTypeList {
        TypeList(ASTNode n) { super(n); }
    }
    static class Comment extends ASTWrapperPsiElement implements LuaDocCommentString {
        Comment(ASTNode n) { super(n); }
    }
    static class NameRef extends ASTWrapperPsiElement implements LuaDocParamNameRef {
        NameRef(ASTNode n) { super(n); }
    }
    static class ClassRef extends ASTWrapperPsiElement implements LuaDocClassNameRef {
        ClassRef(ASTNode n) { super(n); }
    }
    static class Generic extends ASTWrapperPsiElement implements LuaDocGenericDef {
        Generic(ASTNode n) { super(n); }
    }
    static class FunctionTy extends ASTWrapperPsiElement implements LuaDocFunctionTy {
        FunctionTy(ASTNode n) { super(n); }
    }

    static PsiElement create(ASTNode node) {
        IElementType t = node.getElementType();
        return t.toString().startsWith("TAG_") ? LuaDocTypes.Factory.createElement(node) : t == TY ? new Ty(node)
                : t == TYPE_LIST ? new TypeList(node) : t == COMMENT ? new Comment(node) : t == NAME_REF ? new NameRef(node)
                : t == CLASS_REF ? new ClassRef(node) : t == GENERIC ? new Generic(node) : t == FUNCTION_TY ? new FunctionTy(node) : null;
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
    void tagsAnswerAccessorsAndVisitor() {
        List<String> visited = new ArrayList<>();
        LuaDocVisitor visitor = new LuaDocVisitor() {
            @Override
            public void visitPsiElement(PsiElement o) {
                visited.add(o.getClass().getSimpleName());
            }
        };

        LuaDocTagParam param = (LuaDocTagParam) tag(LuaDocTypes.TAG_PARAM, new TreeNode(NAME_REF, "name"),
                new TreeNode(TY, " string"), new TreeNode(COMMENT, " the name")).getPsi();
        assertEquals("name", param.getParamNameRef().getText());
        assertEquals("string", param.getType().getDisplayName());
        assertEquals(" the name", param.getCommentString().getText());

        LuaDocTagReturn ret = (LuaDocTagReturn) tag(LuaDocTypes.TAG_RETURN,
                tag(TYPE_LIST, new TreeNode(TY, "number"), new TreeNode(TY, "string"))).getPsi();
        assertEquals("number", ret.getType().getDisplayName());
        assertEquals("string", ret.resolveTypeAt(1).getDisplayName());
        assertEquals("any", ret.resolveTypeAt(2).getDisplayName());
        assertNull(ret.getCommentString());

        LuaDocTagSee see = (LuaDocTagSee) tag(LuaDocTypes.TAG_SEE, new TreeNode(CLASS_REF, "View"),
                new TreeNode(LuaDocTypes.ID, "layout")).getPsi();
        assertEquals("View", see.getClassNameRef().getText());
        assertEquals("layout", see.getId().getText());
        assertNull(see.getReference());
        LuaDocTagLan lan = (LuaDocTagLan) tag(LuaDocTypes.TAG_LAN, new TreeNode(LuaDocTypes.ID, "json")).getPsi();
        assertEquals("json", lan.getId().getText());
        LuaDocTagGenericList generic = (LuaDocTagGenericList) tag(LuaDocTypes.TAG_GENERIC_LIST,
                new TreeNode(GENERIC, "K"), new TreeNode(GENERIC, "V")).getPsi();
        assertEquals(2, generic.getGenericDefList().size());
        LuaDocTagOverload overload = (LuaDocTagOverload) tag(LuaDocTypes.TAG_OVERLOAD,
                new TreeNode(FUNCTION_TY, "fun(a: number)")).getPsi();
        assertEquals("fun(a: number)", overload.getFunctionTy().getText());
        PsiElement suppress = tag(LuaDocTypes.TAG_SUPPRESS).getPsi();

        for (PsiElement e : new PsiElement[]{param, ret, see, lan, generic, overload, suppress}) {
            e.accept(visitor);
        }
        assertEquals(List.of("LuaDocTagParamImpl", "LuaDocTagReturnImpl", "LuaDocTagSeeImpl", "LuaDocTagLanImpl",
                "LuaDocTagGenericListImpl", "LuaDocTagOverloadImpl", "LuaDocTagSuppressImpl"), visited);
    }
}
