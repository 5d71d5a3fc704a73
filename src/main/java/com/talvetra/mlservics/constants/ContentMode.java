/*
 * Int codes for how content is scaled into its bounds.
 */
package com.talvetra.mlservics.constants;

public interface ContentMode {
    int SCALE_TO_FILL = -1;
    int SCALE_ASPECT_FIT = 0;
    int SCALE_ASPECT_FILL = 1;
}
