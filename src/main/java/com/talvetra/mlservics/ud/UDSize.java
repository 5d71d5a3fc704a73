/*
 * Holds a mutable width and height in dp as a Lua userdata, using the metatable Register supplies
 * for this class. Java code reads the pair through the getters; for example, setShadow can take a
 * Size as its offset. Each Lua accessor returns its value when called with no arguments and sets
 * it when given one.
 */
package com.talvetra.mlservics.ud;

import com.talvetra.mlservics.Register;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

/**
 * lua中的 Size(width, height)，单位dp
 */
public class UDSize extends LuaUserdata {

    public static final String[] methods = {
            "width", "height",
    };

    private double width;
    private double height;

    public UDSize(Globals g, LuaValue[] init) {
        super(new Object());
        setmetatable(Register.getMetatable(g, getClass()));
        // Missing arguments leave a side at 0, so Size() is 0 x 0 and Size(10) is 10 x 0; a
        // non-number argument raises a Lua error.
        width = init.length > 0 ? init[0].checkdouble() : 0;
        height = init.length > 1 ? init[1].checkdouble() : 0;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public LuaValue[] width(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(width)};
        }
        width = p[0].checkdouble();
        return null;
    }

    public LuaValue[] height(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(height)};
        }
        height = p[0].checkdouble();
        return null;
    }
}
