/*
 * Wraps the syntax node of an overload doc tag as a PSI element that routes visitors and exposes
 * the function type it contains.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocFunctionTy;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagOverload;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuaDocTagOverloadImpl extends ASTWrapperPsiElement implements LuaDocTagOverload {
  public LuaDocTagOverloadImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagOverload(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A LuaDocVisitor is sent to visitTagOverload, and every other visitor goes to the base class,
    // so generic platform walkers still reach this node.
    if (visitor instanceof LuaDocVisitor) {
      this.accept((LuaDocVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public LuaDocFunctionTy getFunctionTy() {
    // Returns null when the tag holds no function type, as with an incomplete tag, so callers must
    // check before use.
    return PsiTreeUtil.getChildOfType(this, LuaDocFunctionTy.class);
  }
}
