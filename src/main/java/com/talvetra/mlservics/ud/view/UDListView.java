/*
 * Exposes the list widget to Lua: adapter stores a list adapter and reloads at once, and
 * reloadData rebuilds all rows from it.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaListView;
import com.talvetra.mlservics.weight.ListView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * lua中的 TableView
 */
public class UDListView extends UDViewGroup {

    public static final String[] methods = {
            "adapter", "reloadData",
            "setScrollingCallback", "setScrollBeginCallback", "setScrollEndCallback",
    };

    private UDListViewAdapter adapter;

    public UDListView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaListView<>(this);
    }

    public LuaValue[] adapter(LuaValue[] p) {
        // Cast directly, so the argument must be a list adapter.
        adapter = (UDListViewAdapter) p[0];
        return reloadData(p);
    }

    /**
     * 按adapter重新生成全部cell(数据变化时 DataBinding 调用)
     */
    public LuaValue[] reloadData(LuaValue[] p) {
        // Before any adapter is set, a reload does nothing.
        if (adapter == null) {
            return null;
        }
        ListView listView = (ListView) view;
        // Existing cells are removed first so the adapter rebuilds every row, and a layout pass is
        // then requested to place them.
        listView.removeAll();
        listView.setAdapter(adapter);
        listView.requestLayout();
        return null;
    }
}
