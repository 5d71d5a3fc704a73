/*
 * Declares setting and reading the alpha a view paints with.
 */
package com.talvetra.mlservics.weight.interfaces;

public interface IAlphaView {
    void setPaintAlpha(float alpha);
    float getPaintAlpha();
}
