/*
 * Contract for a stack's main axis and cross axis alignment settings, each given as an int
 * constant.
 */
package com.talvetra.mmpaas.code.interfaces;

public interface IHVStackCode {

    void addMainAxisAlignment(int mainAxisAlignment);

    void addcrossAxisAlignment(int crossAxisAlignment);
}
