/*
 * Int codes for cross-axis alignment, exposed in Lua as CrossAxisAlignment.
 */
package com.talvetra.mlservics.constants;

import com.talvetra.mlservics.wrapper.ConstantClass;

/**
 * 交叉轴对齐方式，lua中名为 CrossAxisAlignment
 */
@ConstantClass(alias = "CrossAxisAlignment")
public interface CrossAxisAlignType {
    int START = 1;
    int CENTER = 2;
    int END = 3;
}
