/*
 * Declares a parent that can be asked to lay out again.
 */
package com.talvetra.mlservics.weight.interfaces;

public interface ViewParent {
    public void requestLayout();
}
