/*
 * An immutable width and height pair in dp that the list adapter builds per cell and hands to
 * setLayoutParams; -1 and -2 pass through unchanged.
 */
package com.talvetra.mlservics.ud.view;

/**
 * cell的宽高(dp)
 */
public class Size {
    private final double width;
    private final double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
