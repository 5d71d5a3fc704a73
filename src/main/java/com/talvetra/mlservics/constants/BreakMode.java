/*
 * Int codes for text break or truncation modes.
 */
package com.talvetra.mlservics.constants;

public interface BreakMode {
    int CLIPPING = 0;
    int TAIL = 1;
    int HEAD = 2;
    int MIDDLE = 3;
}
