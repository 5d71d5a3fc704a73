// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the doc-comment
// element types and the element factory that turns their AST nodes into the project's *Impl classes.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagGenericListImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagLanImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagOverloadImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagParamImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagReturnImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagSeeImpl;
import com.talvetra.emmylua.lua.comment.psi.impl.LuaDocTagSuppressImpl;
import com.talvetra.emmylua.lua.lang.LuaLanguage;

public interface LuaDocTypes {

    IElementType TAG_GENERIC_LIST = new IElementType("TAG_GENERIC_LIST", LuaLanguage.INSTANCE);
    IElementType TAG_LAN = new IElementType("TAG_LAN", LuaLanguage.INSTANCE);
    IElementType TAG_OVERLOAD = new IElementType("TAG_OVERLOAD", LuaLanguage.INSTANCE);
    IElementType TAG_PARAM = new IElementType("TAG_PARAM", LuaLanguage.INSTANCE);
    IElementType TAG_RETURN = new IElementType("TAG_RETURN", LuaLanguage.INSTANCE);
    IElementType TAG_SEE = new IElementType("TAG_SEE", LuaLanguage.INSTANCE);
    IElementType TAG_SUPPRESS = new IElementType("TAG_SUPPRESS", LuaLanguage.INSTANCE);

    IElementType ID = new IElementType("ID", LuaLanguage.INSTANCE);

    class Factory {
        public static PsiElement createElement(ASTNode node) {
            IElementType type = node.getElementType();
            // Only these seven tag types get elements here; EmmyLua's factory also builds class,
            // field, type and other doc elements, which in this stub fall through to the
            // AssertionError.
            if (type == TAG_GENERIC_LIST) {
                return new LuaDocTagGenericListImpl(node);
            } else if (type == TAG_LAN) {
                return new LuaDocTagLanImpl(node);
            } else if (type == TAG_OVERLOAD) {
                return new LuaDocTagOverloadImpl(node);
            } else if (type == TAG_PARAM) {
                return new LuaDocTagParamImpl(node);
            } else if (type == TAG_RETURN) {
                return new LuaDocTagReturnImpl(node);
            } else if (type == TAG_SEE) {
                return new LuaDocTagSeeImpl(node);
            } else if (type == TAG_SUPPRESS) {
                return new LuaDocTagSuppressImpl(node);
            }
            throw new AssertionError("Unknown element type: " + type);
        }
    }
}
