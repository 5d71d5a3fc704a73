/*
 * Single entry point that sets up a linear layout from an orientation constant.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface ILinearLayoutCode {
    void generatorLinearLayout(int orientation);
}
