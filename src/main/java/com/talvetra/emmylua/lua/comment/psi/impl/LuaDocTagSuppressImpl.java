/*
 * Wraps the syntax node of a suppress doc tag as a PSI element that declares no child accessors
 * and only routes visitors.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocTagSuppress;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class LuaDocTagSuppressImpl extends ASTWrapperPsiElement implements LuaDocTagSuppress {
  public LuaDocTagSuppressImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagSuppress(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check is needed because the platform passes general PsiElementVisitor
    // instances, and without the fallback those visitors would skip this node.
    if (visitor instanceof LuaDocVisitor) {
      this.accept((LuaDocVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
