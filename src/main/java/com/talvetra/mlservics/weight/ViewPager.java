/*
 * A container whose ContainerGenerator is told, at construction, that it represents a VIEW_PAGER
 * container type. It reports "ViewPager" as its Lua class name.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

public class ViewPager extends BaseSimpleContainerView {

    public ViewPager() {
        if (generator instanceof ContainerGenerator) {
            ((ContainerGenerator) generator).generatorContainer(ViewGroupType.VIEW_PAGER);
        }
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }
    @Override
    public String getLuaClassName() {
        return "ViewPager";
    }
}
