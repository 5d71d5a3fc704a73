/*
 * Int codes for main-axis alignment and spacing, exposed in Lua as MainAxisAlignment.
 */
package com.talvetra.mlservics.constants;

import com.talvetra.mlservics.wrapper.ConstantClass;

/**
 * 主轴对齐方式，lua中名为 MainAxisAlignment
 */
@ConstantClass(alias = "MainAxisAlignment")
public interface MainAxisAlignType {
    int START = 1;
    int CENTER = 2;
    int END = 3;
    int SPACE_BETWEEN = 4;
    int SPACE_AROUND = 5;
    int SPACE_EVENLY = 6;
}
