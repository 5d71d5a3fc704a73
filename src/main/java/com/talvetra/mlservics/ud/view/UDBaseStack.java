/*
 * A common base for stack layouts that adds no Lua methods beyond those of the view group.
 */
package com.talvetra.mlservics.ud.view;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * 堆叠布局(ZStack、HStack、VStack)的基类
 */
public class UDBaseStack extends UDViewGroup {

    public static final String[] methods = {};

    public UDBaseStack(Globals g, LuaValue[] init) {
        super(g, init);
    }
}
