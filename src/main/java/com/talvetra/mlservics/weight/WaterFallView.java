/*
 * Waterfall collection container: it switches BaseSimpleContainerView into shortest-column
 * placement. It implements ICollectionView by handing itself to the Lua adapter, which fills it
 * with cells, and to the grid layout, which sets its columns and spacings.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.collectionView.UDCollectionViewAdapter;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewGridLayout;
import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mlservics.weight.interfaces.ICollectionView;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

/**
 * 瀑布流：每个cell放到当前最短的一列
 */
public class WaterFallView extends BaseSimpleContainerView implements ICollectionView {

    public WaterFallView() {
        waterfall = true;
        // When generator is not a ContainerGenerator, null included, instanceof is false and the
        // call is skipped.
        if (generator instanceof ContainerGenerator) {
            ((ContainerGenerator) generator).generatorContainer(ViewGroupType.WATERFALL_VIEW);
        }
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }

    @Override
    public void setAdapter(UDCollectionViewAdapter adapter) {
        // bind removes any existing children before adding freshly built cells.
        adapter.bind(this);
    }

    @Override
    public void setLayout(UDCollectionViewGridLayout layout) {
        layout.applyTo(this);
    }

    @Override
    public String getLuaClassName() {
        return "WaterfallView";
    }
}
