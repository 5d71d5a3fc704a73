/*
 * Int codes for the direction of a gradient.
 */
package com.talvetra.mlservics.constants;

public interface GradientType {
    int LEFT_TO_RIGHT = 1;
    int RIGHT_TO_LEFT = 2;
    int TOP_TO_BOTTOM = 3;
    int BOTTOM_TO_TOP = 4;
}
