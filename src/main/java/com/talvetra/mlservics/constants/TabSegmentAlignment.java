/*
 * Int codes for tab segment alignment: left, center, right.
 */
package com.talvetra.mlservics.constants;

public interface TabSegmentAlignment {
    int LEFT = 0;
    int CENTER = 1;
    int RIGHT = 2;
}
