/*
 * Null-tolerant checks: isEmpty is true only for null or zero length, and isBlank also accepts
 * text that trims to nothing.
 */
package com.talvetra.mmpaas.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
