/*
 * Wraps the syntax node of a generic-list doc tag as a PSI element that routes visitors and
 * exposes the generic definitions it contains.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocGenericDef;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagGenericList;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LuaDocTagGenericListImpl extends ASTWrapperPsiElement implements LuaDocTagGenericList {
  public LuaDocTagGenericListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagGenericList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Plugin visitors get the typed visitTagGenericList callback, and any other visitor falls back
    // to the base class handling, so both kinds can walk this node.
    if (visitor instanceof LuaDocVisitor) {
      this.accept((LuaDocVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<LuaDocGenericDef> getGenericDefList() {
    // Only direct children are scanned, in source order, and a tag with no definitions yields an
    // empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, LuaDocGenericDef.class);
  }
}
