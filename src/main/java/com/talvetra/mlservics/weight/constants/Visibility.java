/*
 * Integer visibility states (visible, invisible, gone), numbered from zero.
 */
package com.talvetra.mlservics.weight.constants;

public interface Visibility {

    int VISIBLE = 0;
    int INVISIBLE = 1;
    int GONE = 2;
}
