/*
 * Int codes for text alignment: left, center, right.
 */
package com.talvetra.mlservics.constants;

public interface TextAlign {
    int LEFT = 19;
    int CENTER = 17;
    int RIGHT = 21;
}
