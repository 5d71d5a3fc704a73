// Stand-in for the Lua language plug-in (EmmyLua) that the project was built on: a Lua type.
package com.talvetra.emmylua.lua.ty;

public interface ITy {
    String getDisplayName();
}
