/*
 * A horizontal stack that reuses its base class's alignment accessors and only supplies its widget
 * through newView.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaHStack;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDHStack extends UDBaseHVStack {

    public static final String[] methods = {};

    public UDHStack(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaHStack<>(this);
    }
}
