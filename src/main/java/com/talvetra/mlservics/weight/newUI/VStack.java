/*
 * Vertical variant of the axis stack: isVertical is true, the generator is HVStackGenerator(1),
 * and it reports VStack to Lua.
 */
package com.talvetra.mlservics.weight.newUI;

import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.HVStackGenerator;

/**
 * 垂直堆叠布局
 */
public class VStack extends BaseHVStack {

    @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    public Generator createGenerator() {
        return new HVStackGenerator(1);
    }

    @Override
    public String getLuaClassName() {
        return "VStack";
    }
}
