/*
 * Lua object holding grid settings: the spanCount, itemSpacing and lineSpacing setters only store
 * values. Nothing changes on screen until applyTo converts the spacings from dp and passes
 * everything to a container.
 */
package com.talvetra.mlservics.weight.collectionView;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.BaseSimpleContainerView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

/**
 * 网格布局参数：列数、列间距、行间距(dp)
 */
public class UDCollectionViewGridLayout extends LuaUserdata {

    public static final String[] methods = {
            "spanCount", "itemSpacing", "lineSpacing",
    };

    private int spanCount = 1;
    private double itemSpacing;
    private double lineSpacing;

    public UDCollectionViewGridLayout(Globals g, LuaValue[] init) {
        // Wraps a new plain Object and takes its Lua methods from the metatable Register returns
        // for this class; init is ignored.
        super(new Object());
        setmetatable(Register.getMetatable(g, getClass()));
    }

    public LuaValue[] spanCount(LuaValue[] p) {
        // Values below 1 become 1, e.g. spanCount(0) stores 1; checkint raises a Lua error for
        // non-numbers.
        spanCount = Math.max(1, p[0].checkint());
        return null;
    }

    public LuaValue[] itemSpacing(LuaValue[] p) {
        itemSpacing = p[0].checkdouble();
        return null;
    }

    public LuaValue[] lineSpacing(LuaValue[] p) {
        lineSpacing = p[0].checkdouble();
        return null;
    }

    public void applyTo(BaseSimpleContainerView view) {
        // Spacings are kept in dp as doubles and converted to pixels only here, right before
        // setColumns.
        view.setColumns(spanCount, DimenUtil.dpiToPx(itemSpacing), DimenUtil.dpiToPx(lineSpacing));
    }
}
