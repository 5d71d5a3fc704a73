/*
 * Prints lines prefixed with the MMPaas tag, to standard output through l and to standard error
 * through e.
 */
package com.talvetra.mmpaas.utils;

/**
 * 调试/错误日志
 */
public class Log {
    private static final String TAG = "MMPaas";

    private Log() {
    }

    public static void l(String fmt, Object... args) {
        System.out.println(TAG + " " + format(fmt, args));
    }

    public static void e(String fmt, Object... args) {
        System.err.println(TAG + " " + format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null) {
            return "null";
        }
        // Without arguments the text is printed as given, so a literal % in a plain message never
        // reaches String.format.
        if (args == null || args.length == 0) {
            return fmt;
        }
        return String.format(fmt, args);
    }
}
