/*
 * Adds main-axis and cross-axis alignment accessors for horizontal and vertical stacks by casting
 * the held view to BaseHVStack. Called with no argument, each accessor returns the current int;
 * called with one, it sets the value.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.weight.newUI.BaseHVStack;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * HStack、VStack 的基类：主轴、交叉轴对齐方式
 */
public class UDBaseHVStack extends UDBaseStack {

    public static final String[] methods = {
            "mainAxisAlignment", "crossAxisAlignment",
    };

    public UDBaseHVStack(Globals g, LuaValue[] init) {
        super(g, init);
    }

    public LuaValue[] mainAxisAlignment(LuaValue[] p) {
        if (p.length == 0) {
            // rv widens the int alignment to a Lua number.
            return rv(((BaseHVStack) view).getMainAxisAlignment());
        }
        ((BaseHVStack) view).setMainAxisAlignment(p[0].checkint());
        return null;
    }

    public LuaValue[] crossAxisAlignment(LuaValue[] p) {
        if (p.length == 0) {
            return rv(((BaseHVStack) view).getCrossAxisAlignment());
        }
        ((BaseHVStack) view).setCrossAxisAlignment(p[0].checkint());
        return null;
    }
}
