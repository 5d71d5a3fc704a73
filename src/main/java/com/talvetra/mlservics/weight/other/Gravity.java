/*
 * Turns layout-relative horizontal gravity into absolute LEFT or RIGHT: START and END combine the
 * relative flag with the LEFT or RIGHT bits. getAbsoluteGravity swaps those for the side that
 * matches the layout direction.
 */
package com.talvetra.mlservics.weight.other;

/**
 * gravity 工具：把 START/END 换算成 LEFT/RIGHT
 */
public class Gravity {
    public static final int LEFT = 3;
    public static final int RIGHT = 5;
    public static final int RELATIVE_LAYOUT_DIRECTION = 0x00800000;
    public static final int START = RELATIVE_LAYOUT_DIRECTION | LEFT;
    public static final int END = RELATIVE_LAYOUT_DIRECTION | RIGHT;
    public static final int HORIZONTAL_GRAVITY_MASK = 7;
    public static final int LAYOUT_DIRECTION_RTL = 1;

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        int result = gravity;
        // Values without the relative flag come back unchanged; bits outside START or END, such as
        // vertical ones, are kept.
        if ((result & RELATIVE_LAYOUT_DIRECTION) > 0) {
            boolean rtl = layoutDirection == LAYOUT_DIRECTION_RTL;
            // e.g. START with RTL: clearing START's bits leaves 0, RIGHT makes it 5, and dropping
            // the flag leaves 5.
            if ((result & START) == START) {
                result &= ~START;
                result |= rtl ? RIGHT : LEFT;
            } else if ((result & END) == END) {
                result &= ~END;
                result |= rtl ? LEFT : RIGHT;
            }
            result &= ~RELATIVE_LAYOUT_DIRECTION;
        }
        return result;
    }
}
