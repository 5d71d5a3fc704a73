/*
 * Packs a measuring mode and a size into one int; makeMeasureSpec combines them and getMode and
 * getSize split them back.
 */
package com.talvetra.mlservics.weight.other;

/**
 * 测量规格：高2位是模式，低30位是尺寸
 */
public class MeasureSpec {
    private static final int MODE_SHIFT = 30;
    private static final int MODE_MASK = 0x3 << MODE_SHIFT;

    public static final int UNSPECIFIED = 0;
    public static final int EXACTLY = 1 << MODE_SHIFT;
    /**
     * AT_MOST sets the sign bit, so it is a negative int; compare modes with == rather than by
     * order.
     */
    public static final int AT_MOST = 2 << MODE_SHIFT;

    public static int makeMeasureSpec(int size, int mode) {
        // The size is cut to the low 30 bits and the mode to the top 2; e.g. makeMeasureSpec(100,
        // EXACTLY) is 0x40000064.
        return (size & ~MODE_MASK) | (mode & MODE_MASK);
    }

    public static int getMode(int measureSpec) {
        return measureSpec & MODE_MASK;
    }

    public static int getSize(int measureSpec) {
        return measureSpec & ~MODE_MASK;
    }
}
