/*
 * A frame-style container whose ContainerGenerator is told, at construction, that it represents a
 * VIEW container type. It reports "View" as its Lua class name.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

/**
 * des:承载View
 */
public class View extends FrameLayout {

    public View() {
        if (generator instanceof ContainerGenerator) {
            ((ContainerGenerator) generator).generatorContainer(ViewGroupType.VIEW);
        }
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }

    @Override
    public String getLuaClassName() {
        return "View";
    }
}
