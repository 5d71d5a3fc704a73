/*
 * Lua binding for a pager container that keeps UDViewGroup's child methods, adds none, and backs
 * itself with a plain ViewPager.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.weight.ViewPager;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * ViewPager：页面是添加的子view，显示第一页
 */
public class UDViewPager extends UDViewGroup {

    public static final String[] methods = {};

    public UDViewPager(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new ViewPager();
    }
}
