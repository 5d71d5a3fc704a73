/*
 * Lua binding for a spacer that adds no Lua methods of its own and backs itself with a fresh
 * Spacer, which the axis stacks treat as filler.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.newUI.Spacer;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * Spacer：在 HStack/VStack 中占满剩余空间
 */
public class UDSpacer extends UDBaseView {

    public static final String[] methods = {};

    public UDSpacer(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new Spacer();
    }
}
