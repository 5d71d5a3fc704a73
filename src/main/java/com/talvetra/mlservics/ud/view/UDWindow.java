/*
 * Lua binding for the root window that keeps UDViewGroup's child methods, adds none, and backs
 * itself with a LuaWindow built in newView.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * lua中的 window：界面的根
 */
public class UDWindow extends UDViewGroup {

    public static final String[] methods = {};

    public UDWindow(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaWindow<>(this);
    }
}
