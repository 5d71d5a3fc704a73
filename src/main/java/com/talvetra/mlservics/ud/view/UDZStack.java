/*
 * Lua binding for a layered stack that adds a childGravity accessor on top of UDBaseStack and
 * backs itself with a LuaZStack.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaZStack;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.newUI.ZStack;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDZStack extends UDBaseStack {

    public static final String[] methods = {
            "childGravity",
    };

    public UDZStack(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaZStack<>(this);
    }

    public LuaValue[] childGravity(LuaValue[] p) {
        // With no argument it returns the current gravity; with one integer it sets it through
        // ZStack.setChildGravity, which also requests layout, and returns nothing.
        if (p.length == 0) {
            return rv(((ZStack) view).getChildGravity());
        }
        ((ZStack) view).setChildGravity(p[0].checkint());
        return null;
    }
}
