/*
 * Lua binding for a switch that exposes one combined getter and setter named on and backs itself
 * with a LuaSwitch.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaSwitch;
import com.talvetra.mlservics.weight.Switch;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDSwitch extends UDBaseView {

    public static final String[] methods = {
            "on",
    };

    public UDSwitch(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaSwitch<>(this);
    }

    public LuaValue[] on(LuaValue[] p) {
        // With no arguments it returns the current state as a Lua boolean; with one it sets the
        // state from the argument's Lua truthiness and returns nothing.
        if (p.length == 0) {
            return rv(LuaValue.valueOf(((Switch) view).isOn()));
        }
        ((Switch) view).on(p[0].toboolean());
        return null;
    }
}
