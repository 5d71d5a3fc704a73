/*
 * Int codes for horizontal and vertical orientation.
 */
package com.talvetra.mlservics.constants;

public interface OrientationConstants {
    int HORIZONTAL = 0;
    int VERTICAL = 1;
}
