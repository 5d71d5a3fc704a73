/*
 * Wraps the syntax node of a param doc tag as a PSI element and exposes the parameter-name
 * reference, the declared type node and the description as optional children. The resolved type is
 * not read from the tree but computed by a shared Kotlin helper, which is why getType is declared
 * non-null even when getTy returns null.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocCommentString;
import com.talvetra.emmylua.lua.comment.psi.LuaDocParamNameRef;
import com.talvetra.emmylua.lua.comment.psi.LuaDocPsiImplUtilKt;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagParam;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTy;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.talvetra.emmylua.lua.ty.ITy;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuaDocTagParamImpl extends ASTWrapperPsiElement implements LuaDocTagParam {
  public LuaDocTagParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagParam(this);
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
  public LuaDocParamNameRef getParamNameRef() {
    // Returns the first direct child that refers to the parameter name, or null if the tag omits
    // the name.
    return PsiTreeUtil.getChildOfType(this, LuaDocParamNameRef.class);
  }

  @Override
  @Nullable
  public LuaDocTy getTy() {
    // Returns the raw type node as written, which is null if the tag has no type, unlike getType
    // below.
    return PsiTreeUtil.getChildOfType(this, LuaDocTy.class);
  }

  @Override
  @NotNull
  public ITy getType() {
    // Passes this tag to the shared helper, so the resolution logic is the same one the return tag
    // uses, and callers get an ITy even when no type node is present.
    return LuaDocPsiImplUtilKt.getType(this);
  }
}
