/*
 * A container view whose ContainerGenerator is tagged with the collection view group type when the
 * view is built.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

public class CollectionView extends BaseSimpleContainerView {

    public CollectionView() {
        super();
        // The instanceof check guards the cast, so the group type is set only for a
        // ContainerGenerator.
        if(generator instanceof ContainerGenerator) {
            ((ContainerGenerator)generator).generatorContainer(ViewGroupType.COLLECTION_VIEW);
        }
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }

    @Override
    public String getLuaClassName() {
        return "CollectionView";
    }
}
