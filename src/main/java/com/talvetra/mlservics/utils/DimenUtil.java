/*
 * Holds process-wide scale factors and converts between design units and pixels, rounding half up
 * by adding 0.5 before truncating. init sets the dimension and font scales and must also recompute
 * the wrap/match markers, because toDevicePx compares scaled values against those markers to pass
 * layout constants through unchanged.
 */
package com.talvetra.mlservics.utils;

import com.talvetra.mlservics.weight.ViewGroup;

public class DimenUtil {

    /**
     * 尺寸比例
     */
    public static float mScale = 1.0f;
    /**
     * 字体比例
     */
    public static float mSpScale = 1.0f;

    /**
     * Kept separate from mScale; it is only stored and read back through setSizeScale and
     * getSizeScale.
     */
    public static float sizeScale = 1.0f;

    // 与 init(1, 1) 一致，init 之前测量的 view 也能识别 -2 / -1
    public static float WRAP_CONTENT = -2 * mScale + 0.5f;
    public static float MATCH_PARENT = -1 * mScale + 0.5f;

    public static void init(float sScale, float spScale) {
        mScale = sScale;
        mSpScale = spScale;
        WRAP_CONTENT = -2 * mScale + 0.5f;
        MATCH_PARENT = -1 * mScale + 0.5f;
    }

    /**
     * @param dpiValue 开发者认为的dp值
     * @return 返回映射后的实际像素值
     */
    public static int dpiToPx(float dpiValue) {
        // For example, 10 at scale 1.5 gives 15.5, which truncates to 15.
        return (int) (dpiValue * mScale + 0.5);
    }

    /**
     * @see #dpiToPx(float)
     */
    public static int dpiToPx(double dpiValue) {
        return (int) (dpiValue * mScale + 0.5);
    }

    /**
     * @see #dpiToPx(float)
     */
    public static float dpiToPxF(double dpiValue) {
        return (float) (dpiValue * mScale + 0.5);
    }

    public static float pxToDpi(float pxValue) {
        return pxValue / mScale;
    }

    public static int pxToDp(int pxValue) {
        return (int) (pxValue / mScale + 0.5);
    }

    public static int spToPx(float spValue) {
        return (int) (spValue * mSpScale + 0.5);
    }

    public static float pxToSp(float pxValue) {
        // The quotient is truncated to a whole number before being returned as a float.
        return (int) (pxValue / mSpScale + 0.5);
    }

    public static void setSizeScale(float sizeScale) {
        DimenUtil.sizeScale = sizeScale;
    }

    public static float getSizeScale() {
        return sizeScale;
    }

    public static int toDevicePx(double dpiValue) {
        float dpxF = DimenUtil.dpiToPxF(dpiValue);
        // -2 / -1 are the wrap-content / match-parent markers
        if (dpxF == WRAP_CONTENT) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (dpxF == MATCH_PARENT) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Any other value is truncated, so 10dp at scale 1.5 becomes 15.
        return (int) dpxF;
    }


}
