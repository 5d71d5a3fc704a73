/*
 * Computes measure specs and measured sizes for a parent/child layout pass. A spec packs a mode
 * and a size through MeasureSpec, and a measured size carries state flags in its top byte. A root
 * spec comes from the window size, and each child spec comes from the parent spec, its padding and
 * the child's requested dimension. resolveSizeAndState then turns a wanted size into the final
 * value with the flags merged in.
 */
package com.talvetra.mlservics.weight.utils;

import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.other.MeasureSpec;

public class MeasureUtil {
    /**
     * Flag set in the top byte when the size had to be cut below what was wanted.
     */
    public static final int MEASURED_STATE_TOO_SMALL = 0x01000000;
    public static final int MEASURED_STATE_MASK = 0xff000000;
    public static final int MEASURED_HEIGHT_STATE_SHIFT = 16;

    /**
     * Example: size 200 with AT_MOST 150 gives 150 with MEASURED_STATE_TOO_SMALL set, EXACTLY 150
     * gives 150, and any other mode keeps 200. Only the top-byte flags of childMeasuredState are
     * added.
     */
    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    public static int getMeasuredState(int measuredWidth, int measuredHeight) {
        // The width keeps its state byte in place while the height's state byte is shifted down 16
        // bits, so both states fit in one int.
        return (measuredWidth & MEASURED_STATE_MASK) | ((measuredHeight >> MEASURED_HEIGHT_STATE_SHIFT)
                & (MEASURED_STATE_MASK >> MEASURED_HEIGHT_STATE_SHIFT));
    }

    public static int combineMeasuredStates(int curState, int newState) {
        // Plain OR, so flags only accumulate and are never cleared here.
        return curState | newState;
    }

    public static int getRootMeasureSpec(int windowSize, int rootDimension) {
        int measureSpec;
        switch (rootDimension) {
            case ViewGroup.LayoutParams.MATCH_PARENT:
                measureSpec = MeasureSpec.makeMeasureSpec(windowSize, MeasureSpec.EXACTLY);
                break;
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                measureSpec = MeasureSpec.makeMeasureSpec(windowSize, MeasureSpec.AT_MOST);
                break;
            default:
                // Any other value is taken as an exact size.
                measureSpec = MeasureSpec.makeMeasureSpec(rootDimension, MeasureSpec.EXACTLY);
                break;
        }
        return measureSpec;
    }

    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        // Padding is subtracted from the parent's size and the result is clamped at 0, so padding
        // larger than the space yields 0 rather than a negative size.
        int size = Math.max(0, specSize - padding);

        int resultSize = 0;
        int resultMode = 0;

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // Example: parent EXACTLY 300 with padding 20 gives a MATCH_PARENT child EXACTLY
                // 280, a WRAP_CONTENT child AT_MOST 280, and a child of 50 EXACTLY 50.
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size. So be it.
                    resultSize = size;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            case MeasureSpec.AT_MOST:
                if (childDimension >= 0) {
                    // Child wants a specific size... so be it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

        }

        // Parent modes other than EXACTLY and AT_MOST, and negative dimensions other than the two
        // constants, leave size 0 and mode value 0.
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
}
