/*
 * Gravity bit values, exposed in Lua as Gravity; CENTER 17 equals CENTER_HORIZONTAL 1 OR
 * CENTER_VERTICAL 16.
 */
package com.talvetra.mlservics.constants;

import com.talvetra.mlservics.wrapper.ConstantClass;

/**
 * 对齐方式，lua中名为 Gravity
 */
@ConstantClass(alias = "Gravity")
public interface GravityConstants {
    int CENTER_HORIZONTAL = 1;
    int LEFT = 3;
    int RIGHT = 5;
    int CENTER_VERTICAL = 16;
    int CENTER = 17;
    int TOP = 48;
    int BOTTOM = 80;
}
