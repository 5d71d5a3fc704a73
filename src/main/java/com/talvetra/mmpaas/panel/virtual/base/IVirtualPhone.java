/*
 * Lets callers set a virtual phone's state bar style by an integer type.
 */
package com.talvetra.mmpaas.panel.virtual.base;

public interface IVirtualPhone {
    void setStateBarStyle(int type);
}
