package com.talvetra.mlservics.weight.interfaces;

public interface ILayoutView {
    void setMeasureDimension(int maxWidth, int maxHeight);

    void layout(int offsetX, int offsetY);
}
