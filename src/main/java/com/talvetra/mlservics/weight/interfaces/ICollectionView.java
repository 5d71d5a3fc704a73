/*
 * Declares how a collection view receives its UDCollectionViewAdapter and its
 * UDCollectionViewGridLayout, each through its own setter.
 */
package com.talvetra.mlservics.weight.interfaces;

import com.talvetra.mlservics.weight.collectionView.UDCollectionViewAdapter;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewGridLayout;

public interface ICollectionView {
    void setAdapter(UDCollectionViewAdapter collectionViewAdapter);
    void setLayout(UDCollectionViewGridLayout collectionViewGridLayout);
}
