/*
 * Wraps the syntax node of a lan doc tag as a PSI element that gives typed visitor dispatch and
 * reads its optional identifier token and comment text straight from its children.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocCommentString;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagLan;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTypes;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuaDocTagLanImpl extends ASTWrapperPsiElement implements LuaDocTagLan {
  public LuaDocTagLanImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagLan(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof LuaDocVisitor) {
      this.accept((LuaDocVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public LuaDocCommentString getCommentString() {
    // Returns the first direct child of the comment-string type, or null when the tag has no
    // trailing text.
    return PsiTreeUtil.getChildOfType(this, LuaDocCommentString.class);
  }

  @Override
  @Nullable
  public PsiElement getId() {
    // Finds the first direct child node whose element type is ID, or returns null when the tag was
    // written without one, so callers must check before reading its text.
    return findChildByType(LuaDocTypes.ID);
  }
}
