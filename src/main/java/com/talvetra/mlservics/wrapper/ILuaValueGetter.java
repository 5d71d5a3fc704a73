/*
 * Builds a Lua value of type L from an object and Globals.
 */
package com.talvetra.mlservics.wrapper;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public interface ILuaValueGetter<L extends LuaValue, O> {
    L newInstance(Globals g, O o);
}
