/*
 * Lua binding for a scroll view that keeps UDViewGroup's child methods and backs itself with a
 * LuaScrollView built in newView.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaScrollView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * ScrollView(isHorizontal)，默认垂直滚动
 */
public class UDScrollView extends UDViewGroup {

    public static final String[] methods = {
            "setScrollingCallback", "setScrollBeginCallback", "setScrollEndCallback",
    };

    public UDScrollView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        // A missing or falsy first argument counts as not horizontal, and the view receives the
        // negated flag: ScrollView() passes true, ScrollView(true) passes false.
        boolean horizontal = init.length > 0 && init[0].toboolean();
        return new LuaScrollView<>(this, !horizontal);
    }
}
