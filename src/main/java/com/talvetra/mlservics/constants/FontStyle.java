/*
 * Int codes for font style: normal, italic, bold, bold italic.
 */
package com.talvetra.mlservics.constants;

public interface FontStyle {
    int NORMAL = 0;
    int ITALIC = 1;
    int BOLD = 2;
    int BOLD_ITALIC = 3;
}
