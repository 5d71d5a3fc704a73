/*
 * Int codes for the input mode of an edit text view.
 */
package com.talvetra.mlservics.constants;

public interface EditTextViewInputMode {
    int Normal = 1;
    int Number = 2;
}
