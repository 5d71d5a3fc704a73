/*
 * Declares setting and reading a switch's boolean on state.
 */
package com.talvetra.mlservics.weight.interfaces;

public interface ISwitch {
    void on(boolean on);
    boolean isOn();
}
