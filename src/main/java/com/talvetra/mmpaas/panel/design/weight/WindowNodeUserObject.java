/*
 * Pairs an IView with its Lua class name. toString returns only the name, so a JTree node holding
 * this object is labelled with that name.
 */
package com.talvetra.mmpaas.panel.design.weight;

import com.talvetra.mlservics.weight.interfaces.IView;

public class WindowNodeUserObject {
    private final IView luaView;
    private final String luaClassName;

    public WindowNodeUserObject(IView luaView,String luaClassName){
        this.luaView = luaView;
        this.luaClassName = luaClassName;
    }

    public IView getLuaView(){
        return luaView;
    }

    @Override
    public String toString() {
        return luaClassName;
    }
}
