/*
 * Corner bit flags; ALL_CORNERS 15 is 1|2|4|8.
 */
package com.talvetra.mlservics.constants;

public interface RectCorner {
    int TOP_LEFT = 1;
    int TOP_RIGHT = 2;
    int BOTTOM_LEFT = 4;
    int BOTTOM_RIGHT = 8;
    int ALL_CORNERS = 15;
}
