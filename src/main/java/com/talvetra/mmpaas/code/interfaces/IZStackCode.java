/*
 * Single setter for the child gravity constant of a ZStack.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface IZStackCode {

    void addChildGravity(int childGravity);

}
