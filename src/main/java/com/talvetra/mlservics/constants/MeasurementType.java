/*
 * Negative sentinel sizes for match-parent and wrap-content, distinct from real sizes.
 */
package com.talvetra.mlservics.constants;

public interface MeasurementType {
    int MATCH_PARENT = -1;
    int WRAP_CONTENT = -2;
}
