/*
 * LinearLayout variant whose boolean picks VERTICAL or HORIZONTAL. The constructor sets width and
 * height to -1.0 and, when the generator is a ContainerGenerator, sends it the SCROLLVIEW
 * container type.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

public class ScrollView extends LinearLayout {

    public ScrollView(boolean isVertical) {
        super(isVertical ? VERTICAL : HORIZONTAL);
        setWidth(-1.0);
        setHeight(-1.0);
        // The container type is sent only when the generator in use is a ContainerGenerator.
        if (generator instanceof ContainerGenerator)
            ((ContainerGenerator) generator).generatorContainer(ViewGroupType.SCROLLVIEW);
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }

    @Override
    public String getLuaClassName() {
        return "ScrollView";
    }
}
