/*
 * Converts between java.awt.Color and hex strings. hex writes "#rrggbb", or "#aarrggbb" with alpha
 * first when alpha is below 255, and pads each channel to two digits through toHexString.
 * parseColor accepts the short "#rgb"/"#argb" forms and the long "#rrggbb"/"#aarrggbb" forms.
 */
package com.talvetra.mlservics.utils;

import java.awt.Color;

public class ColorUtils {
    public static String hex(Color color) {
        // A null color yields an empty string instead of throwing.
        if (color == null) return "";
        int a = color.getAlpha();
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        // Opaque colors drop the alpha pair, so red at alpha 255 gives "#ff0000" while alpha 128
        // gives "#80ff0000".
        if (a < 255) {
            return String.format("#%s%s%s%s", toHexString(a), toHexString(r), toHexString(g), toHexString(b));
        } else {
            return String.format("#%s%s%s", toHexString(r), toHexString(g), toHexString(b));
        }
    }

    public static Color parseColor(String text) {
        // Text without a leading '#' returns null; a null text throws NullPointerException here.
        if (!text.startsWith("#")) return null;
        // Channels default to 255, so forms without an alpha digit yield opaque colors.
        int a = 255;
        int r = 255;
        int g = 255;
        int b = 255;
        boolean isNeedParse = false;
        switch (text.length()) {
            case 4/*#rgb*/:
                isNeedParse = true;
                // 一位十六进制扩成两位：f -> ff
                r = Integer.valueOf(text.substring(1, 2), 16) * 0x11;
                g = Integer.valueOf(text.substring(2, 3), 16) * 0x11;
                b = Integer.valueOf(text.substring(3, 4), 16) * 0x11;
                break;

            case 5/*#argb*/:
                isNeedParse = true;
                // Alpha comes first in the four-digit form, so "#8f00" gives alpha 0x88, red 0xff,
                // green 0 and blue 0.
                a = Integer.valueOf(text.substring(1, 2), 16) * 0x11;
                r = Integer.valueOf(text.substring(2, 3), 16) * 0x11;
                g = Integer.valueOf(text.substring(3, 4), 16) * 0x11;
                b = Integer.valueOf(text.substring(4, 5), 16) * 0x11;
                break;
            case 7/*#rrggbb*/:
                isNeedParse = true;
                r = Integer.valueOf(text.substring(1, 3), 16);
                g = Integer.valueOf(text.substring(3, 5), 16);
                b = Integer.valueOf(text.substring(5, 7), 16);
                break;
            case 9/*#aarrggbb*/:
                isNeedParse = true;
                a = Integer.valueOf(text.substring(1, 3), 16);
                r = Integer.valueOf(text.substring(3, 5), 16);
                g = Integer.valueOf(text.substring(5, 7), 16);
                b = Integer.valueOf(text.substring(7, 9), 16);
                break;
        }
        // Any length other than 4, 5, 7 or 9 leaves the flag false and returns null; non-hex
        // digits instead throw NumberFormatException from Integer.valueOf.
        if (isNeedParse) {
            return new Color(r, g, b, a);
        } else {
            return null;
        }
    }

    private static String toHexString(int number) {
        String result = Integer.toHexString(number);
        // Single-digit values get a leading zero, so 10 becomes "0a" rather than "a".
        if (result.length() == 1) {
            result = String.format("0%s", result);
        }
        return result;
    }
}
