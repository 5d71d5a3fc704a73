/*
 * Declares recording a measured size and placing the view at an offset.
 */
package com.talvetra.mlservics.weight.interfaces;

public interface ILayoutView {
    void setMeasureDimension(int measuredWidth, int measuredHeight);

    void layout(int offsetX, int offsetY);
}
