/*
 * Lua binding for a vertical stack that inherits its Lua methods from UDBaseHVStack, adds none,
 * and backs itself with a LuaVStack built in newView.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaVStack;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDVStack extends UDBaseHVStack {

    public static final String[] methods = {};

    public UDVStack(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaVStack<>(this);
    }
}
