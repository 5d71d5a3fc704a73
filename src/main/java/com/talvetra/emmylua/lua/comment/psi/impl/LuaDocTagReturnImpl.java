/*
 * Wraps the syntax node of a return doc tag as a PSI element that exposes its type list and
 * description. Type queries, either per position through resolveTypeAt or as a whole through
 * getType, are forwarded to the shared Kotlin helper with this tag, so the tree accessors stay
 * separate from type resolution.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocCommentString;
import com.talvetra.emmylua.lua.comment.psi.LuaDocPsiImplUtilKt;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagReturn;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTypeList;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.talvetra.emmylua.lua.ty.ITy;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuaDocTagReturnImpl extends ASTWrapperPsiElement implements LuaDocTagReturn {
  public LuaDocTagReturnImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagReturn(this);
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
    return PsiTreeUtil.getChildOfType(this, LuaDocCommentString.class);
  }

  @Override
  @Nullable
  public LuaDocTypeList getTypeList() {
    // Returns the first direct type-list child, or null when the tag names no types.
    return PsiTreeUtil.getChildOfType(this, LuaDocTypeList.class);
  }

  @Override
  @NotNull
  public ITy resolveTypeAt(int index) {
    // The index is passed unchanged to the helper together with this tag, and the result is
    // declared non-null for any index.
    return LuaDocPsiImplUtilKt.resolveTypeAt(this, index);
  }

  @Override
  @NotNull
  public ITy getType() {
    // Uses the same helper name as the param tag, with overloading picking the return-tag variant
    // by the argument type.
    return LuaDocPsiImplUtilKt.getType(this);
  }
}
