/*
 * Single setter for a switch's on state, given as a boolean.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface ISwitchCode {

    void on(boolean on);

}
