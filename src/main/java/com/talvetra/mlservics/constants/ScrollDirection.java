/*
 * Int codes for vertical or horizontal scroll direction.
 */
package com.talvetra.mlservics.constants;

public interface ScrollDirection {
    int VERTICAL = 0;
    int HORIZONTAL = 1;
}
