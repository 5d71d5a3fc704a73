/*
 * Wraps the syntax node of a see doc tag as a PSI element that exposes the class-name reference
 * and the optional ID token it is written with. Its PsiReference comes from the shared Kotlin
 * helper instead of the base class default, so reference-based features get their target from that
 * helper.
 */
package com.talvetra.emmylua.lua.comment.psi.impl;

import com.talvetra.emmylua.lua.comment.psi.LuaDocClassNameRef;
import com.talvetra.emmylua.lua.comment.psi.LuaDocPsiImplUtilKt;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTagSee;
import com.talvetra.emmylua.lua.comment.psi.LuaDocTypes;
import com.talvetra.emmylua.lua.comment.psi.LuaDocVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LuaDocTagSeeImpl extends ASTWrapperPsiElement implements LuaDocTagSee {
  public LuaDocTagSeeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull LuaDocVisitor visitor) {
    visitor.visitTagSee(this);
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
  public LuaDocClassNameRef getClassNameRef() {
    // Returns the first direct class-name reference child, or null if the tag names no class.
    return PsiTreeUtil.getChildOfType(this, LuaDocClassNameRef.class);
  }

  @Override
  @Nullable
  public PsiElement getId() {
    // Returns the ID token, if present, as a direct child node of type ID, and null otherwise.
    return findChildByType(LuaDocTypes.ID);
  }

  @Override
  @Nullable
  public PsiReference getReference() {
    // Overrides the base lookup, and a null result means the tag offers no reference.
    return LuaDocPsiImplUtilKt.getReference(this);
  }
}
