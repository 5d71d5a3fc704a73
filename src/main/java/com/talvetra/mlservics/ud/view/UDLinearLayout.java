/*
 * A linear layout view group whose orientation comes from the first constructor argument.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaLinearLayout;
import com.talvetra.mlservics.weight.LinearLayout;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * LinearLayout(LinearType.X)
 */
public class UDLinearLayout extends UDViewGroup {

    public static final String[] methods = {};

    public UDLinearLayout(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        // With no argument the orientation is LinearLayout.HORIZONTAL; a non-integer first
        // argument raises a Lua error.
        int orientation = init.length > 0 ? init[0].checkint() : LinearLayout.HORIZONTAL;
        return new LuaLinearLayout<>(this, orientation);
    }
}
