/*
 * Lua-side grid collection that lets the adapter populate it and the grid layout configure it.
 * This compiles only because the inherited CollectionView is both a ViewGroup and a
 * BaseSimpleContainerView.
 */
package com.talvetra.mlservics.weight.collectionView;

import com.talvetra.mlservics.weight.interfaces.ICollectionView;

/**
 * lua创建的网格视图(继承设计时的CollectionView，手机面板同样不允许往里拖控件)
 */
public class CollectionView extends com.talvetra.mlservics.weight.CollectionView implements ICollectionView {

    @Override
    public void setAdapter(UDCollectionViewAdapter adapter) {
        adapter.bind(this);
    }

    @Override
    public void setLayout(UDCollectionViewGridLayout layout) {
        layout.applyTo(this);
    }
}
