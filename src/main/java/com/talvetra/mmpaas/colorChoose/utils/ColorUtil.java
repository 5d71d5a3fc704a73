/*
 * Converts between java.awt.Color and "#"-prefixed hex strings. toHexString puts alpha first only
 * for translucent colors, giving #RRGGBB or #AARRGGBB. toColor reads the 3-, 4-, 6- and 8-digit
 * forms and returns null for any other length. isEnableColor checks only the '#' prefix and the
 * length, which are the same lengths toColor parses.
 */
package com.talvetra.mmpaas.colorChoose.utils;

import java.awt.Color;

public class ColorUtil {

    /**
     * argb color to string
     *
     * @param color the color to format
     * @param needFullHex whether single-digit channels are padded with a leading zero
     * @return "#00000000"	ARGB
     */
    public static String toHexString(Color color, boolean needFullHex) {
        // A null color gives an empty string rather than an exception.
        if (color == null) {
            return "";
        }
        int alpha = color.getAlpha();
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Alpha is written only when the color is translucent. For example, Color(255,0,0,128)
        // with padding gives "#80ff0000", while the opaque Color(255,0,0) gives "#ff0000".
        if (alpha < 255) {
            return String.format("#%s%s%s%s", toHexString(alpha, needFullHex), toHexString(red, needFullHex),
                    toHexString(green, needFullHex), toHexString(blue, needFullHex));
        } else {
            return String.format("#%s%s%s", toHexString(red, needFullHex),
                    toHexString(green, needFullHex), toHexString(blue, needFullHex));
        }
    }

    private static String toHexString(int colorChannel, boolean needFullHex) {
        String hexString = Integer.toHexString(colorChannel);
        // Integer.toHexString returns a single digit for values 0 to 15, so only those values get
        // a leading zero, e.g. 10 becomes "0a".
        if (hexString.length() == 1 && needFullHex) {
            hexString = String.format("0%s", hexString);
        }
        return hexString;
    }

    /**
     * string to argb color
     *
     * @param strColor "#00000000"
     * @return the parsed color, or {@code null} if the format is not supported
     */
    public static Color toColor(String strColor) {
        // A string without a leading '#' gives null before its length is checked.
        if (!strColor.startsWith("#")) {
            return null;
        }
        // The 255 defaults keep alpha fully opaque for the 3- and 6-digit forms, which carry no
        // alpha.
        int red = 255, green = 255, blue = 255, alpha = 255;

        boolean success = false;
        switch (strColor.length()) {
            // 简写的每一位重复一次："#fff" 即 "#ffffff"
            case 4://"#000"
                // Multiplying by 17 maps a digit from 0 to 15 onto 0 to 255. For example, "#f80"
                // gives red 255, green 136 and blue 0.
                red = Integer.valueOf(strColor.substring(1, 2), 16) * 17;
                green = Integer.valueOf(strColor.substring(2, 3), 16) * 17;
                blue = Integer.valueOf(strColor.substring(3, 4), 16) * 17;
                success = true;
                break;
            case 5://"#0000"	ARGB
                // The four-digit form is read as ARGB, with alpha in the first digit.
                alpha = Integer.valueOf(strColor.substring(1, 2), 16) * 17;
                red = Integer.valueOf(strColor.substring(2, 3), 16) * 17;
                green = Integer.valueOf(strColor.substring(3, 4), 16) * 17;
                blue = Integer.valueOf(strColor.substring(4, 5), 16) * 17;
                success = true;
                break;
            case 7://"#000000"
                // Each channel is a two-digit pair, e.g. "#1a2b3c" gives red 26, green 43 and blue
                // 60.
                red = Integer.valueOf(strColor.substring(1, 3), 16);
                green = Integer.valueOf(strColor.substring(3, 5), 16);
                blue = Integer.valueOf(strColor.substring(5, 7), 16);
                success = true;
                break;
            case 9://"#00000000"	ARGB
                alpha = Integer.valueOf(strColor.substring(1, 3), 16);
                red = Integer.valueOf(strColor.substring(3, 5), 16);
                green = Integer.valueOf(strColor.substring(5, 7), 16);
                blue = Integer.valueOf(strColor.substring(7, 9), 16);
                success = true;
                break;
        }
        // Any other length leaves success false and returns null. A non-hex digit makes
        // Integer.valueOf throw NumberFormatException instead.
        if (success) {
            return new Color(red, green, blue, alpha);
        } else {
            return null;
        }
    }


    /**
     * check hex color string in format:"#00000000","#000000","#000","#0000"
     *
     * @param strColor the string to check
     * @return boolean
     */
    public static boolean isEnableColor(String strColor) {
        if (strColor != null && strColor.startsWith("#")) {

            int lenght = strColor.length();
            if (lenght == 4 || lenght == 5 || lenght == 7 || lenght == 9) {
                return true;
            }
        }
        return false;
    }
}
