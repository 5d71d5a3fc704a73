/*
 * Shared AWT colors: a fully transparent black and a nearly transparent white.
 */
package com.talvetra.mmpaas.utils;

import java.awt.Color;

public interface ColorConstants {
    Color TRANSPARENT = new Color(0, 0, 0, 0);
    Color THEME_Trans_WITHE = new Color(255, 255, 255,  11);
}
