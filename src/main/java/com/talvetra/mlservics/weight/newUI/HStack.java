/*
 * Horizontal variant of the axis stack: isVertical is false, the generator is HVStackGenerator(0),
 * and it reports HStack to Lua.
 */
package com.talvetra.mlservics.weight.newUI;

import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.HVStackGenerator;

/**
 * 水平堆叠布局
 */
public class HStack extends BaseHVStack {

    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    public Generator createGenerator() {
        return new HVStackGenerator(0);
    }

    @Override
    public String getLuaClassName() {
        return "HStack";
    }
}
