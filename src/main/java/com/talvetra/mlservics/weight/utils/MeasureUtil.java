package com.talvetra.mlservics.weight.utils;

import com.talvetra.mlservics.weight.other.MeasureSpec;

public class MeasureUtil {
    public static final int MEASURED_STATE_TOO_SMALL = 0x01000000;
    public static final int MEASURED_STATE_MASK = 0xff000000;
    public static final int MEASURED_HEIGHT_STATE_SHIFT = 16;

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // AT_MOST
            case Integer.MIN_VALUE:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            // EXACTLY
            case 1073741824:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

    public static int getMeasuredState(int measuredWidth, int measuredHeight) {
        return (measuredWidth & MEASURED_STATE_MASK) | ((measuredHeight >> MEASURED_HEIGHT_STATE_SHIFT)
                & (MEASURED_STATE_MASK >> MEASURED_HEIGHT_STATE_SHIFT));
    }

    public static int combineMeasuredStates(int curState, int newState) {
        return curState | newState;
    }

    public static int getRootMeasureSpec(int windowSize, int rootDimension) {
        int measureSpec;
        switch (rootDimension) {
            // match parent
            case -1:
                measureSpec = MeasureSpec.makeMeasureSpec(windowSize, 1073741824);
                break;
            // wrap content
            case -2:
                measureSpec = MeasureSpec.makeMeasureSpec(windowSize, Integer.MIN_VALUE);
                break;
            default:
                measureSpec = MeasureSpec.makeMeasureSpec(rootDimension, 1073741824);
                break;
        }
        return measureSpec;
    }

    public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        int size = Math.max(0, specSize - padding);

        int resultSize = 0;
        int resultMode = 0;

        switch (specMode) {
            // EXACTLY
            case 1073741824:
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = 1073741824;
                } else if (childDimension == -1) {
                    // Child wants to be our size. So be it.
                    resultSize = size;
                    resultMode = 1073741824;
                } else if (childDimension == -2) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = Integer.MIN_VALUE;
                }
                break;

            // AT_MOST
            case Integer.MIN_VALUE:
                if (childDimension >= 0) {
                    // Child wants a specific size... so be it
                    resultSize = childDimension;
                    resultMode = 1073741824;
                } else if (childDimension == -1) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = Integer.MIN_VALUE;
                } else if (childDimension == -2) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = Integer.MIN_VALUE;
                }
                break;

        }

        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
}
