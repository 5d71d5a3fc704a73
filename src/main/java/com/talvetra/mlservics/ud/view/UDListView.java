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
            "adapter",
    };

    public UDListView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaListView<>(this);
    }

    public LuaValue[] adapter(LuaValue[] p) {
        ListView listView = (ListView) view;
        listView.removeAll();
        listView.setAdapter((UDListViewAdapter) p[0]);
        listView.requestLayout();
        return null;
    }
}
