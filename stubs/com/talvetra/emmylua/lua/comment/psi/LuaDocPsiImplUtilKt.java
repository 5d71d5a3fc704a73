// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: the helpers its
// doc-comment PSI classes delegate to. A type is named by the text of its doc type element.
package com.talvetra.emmylua.lua.comment.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.talvetra.emmylua.lua.ty.ITy;

import java.util.List;

public class LuaDocPsiImplUtilKt {

    public static ITy getType(LuaDocTagParam tagParam) {
        return typeOf(tagParam.getTy());
    }

    public static ITy getType(LuaDocTagReturn tagReturn) {
        return resolveTypeAt(tagReturn, 0);
    }

    public static ITy resolveTypeAt(LuaDocTagReturn tagReturn, int index) {
        LuaDocTypeList typeList = tagReturn.getTypeList();
        if (typeList != null) {
            List<LuaDocTy> tyList = PsiTreeUtil.getChildrenOfTypeAsList(typeList, LuaDocTy.class);
            if (index >= 0 && index < tyList.size()) {
                return typeOf(tyList.get(index));
            }
        }
        return typeOf(null);
    }

    public static PsiReference getReference(LuaDocTagSee see) {
        PsiElement classNameRef = see.getClassNameRef();
        return classNameRef != null ? classNameRef.getReference() : null;
    }

    private static ITy typeOf(PsiElement ty) {
        final String name = ty != null ? ty.getText().trim() : "any";
        return new ITy() {
            @Override
            public String getDisplayName() {
                return name;
            }
        };
    }
}
