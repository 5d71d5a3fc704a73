/*
 * Lua binding for the waterfall view: newView swaps in a LuaWaterfallView, while everything else,
 * including adapter and layout handling, comes unchanged from UDCollectionView.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaWaterfallView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * 瀑布流，adapter/layout 与 CollectionView 相同
 */
public class UDWaterFallView extends UDCollectionView {

    public static final String[] methods = {};

    public UDWaterFallView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaWaterfallView<>(this);
    }
}
