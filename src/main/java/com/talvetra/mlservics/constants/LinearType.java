/*
 * Int codes for horizontal or vertical linear layout direction.
 */
package com.talvetra.mlservics.constants;

public interface LinearType {
    int HORIZONTAL = 0;
    int VERTICAL = 1;
}
