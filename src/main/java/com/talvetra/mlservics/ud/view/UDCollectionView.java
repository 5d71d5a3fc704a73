/*
 * Exposes a collection view to Lua. newView creates the widget, adapter stores a collection
 * adapter and reloads at once, and reloadData hands the stored adapter to the widget again. layout
 * passes a grid layout object straight to the widget.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaCollectionView;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewAdapter;
import com.talvetra.mlservics.weight.collectionView.UDCollectionViewGridLayout;
import com.talvetra.mlservics.weight.interfaces.ICollectionView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDCollectionView extends UDViewGroup {

    public static final String[] methods = {
            "adapter", "layout", "reloadData",
            "setScrollingCallback", "setScrollBeginCallback", "setScrollEndCallback",
    };

    private UDCollectionViewAdapter adapter;

    public UDCollectionView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaCollectionView<>(this);
    }

    public LuaValue[] adapter(LuaValue[] p) {
        // Cast directly, so the argument must be a collection adapter; the reload that follows
        // rebuilds the cells immediately.
        adapter = (UDCollectionViewAdapter) p[0];
        return reloadData(p);
    }

    /**
     * 按adapter重新生成全部cell(数据变化时 DataBinding 调用)
     */
    public LuaValue[] reloadData(LuaValue[] p) {
        // Before any adapter is set this does nothing; otherwise setAdapter is called again with
        // the same adapter so the widget rebuilds its cells.
        if (adapter != null) {
            ((ICollectionView) view).setAdapter(adapter);
        }
        return null;
    }

    /**
     * The argument is cast directly to the grid layout type and passed on.
     */
    public LuaValue[] layout(LuaValue[] p) {
        ((ICollectionView) view).setLayout((UDCollectionViewGridLayout) p[0]);
        return null;
    }
}
