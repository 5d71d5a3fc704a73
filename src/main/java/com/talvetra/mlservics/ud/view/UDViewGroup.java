/*
 * Lua container view: each method casts the backing view to ViewGroup, then changes or reads its
 * children. Every method that changes the children calls requestLayout afterwards, so the changed
 * tree is measured and placed again.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaView;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * lua中的 View：可以添加子view的容器
 */
public class UDViewGroup extends UDBaseView {

    public static final String[] methods = {
            "addView", "insertView", "removeAllSubviews", "childCount",
    };

    public UDViewGroup(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaView<>(this);
    }

    protected ViewGroup group() {
        return (ViewGroup) view;
    }

    public LuaValue[] addView(LuaValue[] p) {
        // p[0] must be a UDBaseView or the cast throws; the index -1, as with AWT container add,
        // places the child after the existing ones.
        group().add(((UDBaseView) p[0]).getView(), -1);
        group().requestLayout();
        return null;
    }

    /**
     * insertView(view, index)，index 从1开始
     */
    public LuaValue[] insertView(LuaValue[] p) {
        // Lua indices start at 1, so insertView(v, 1) becomes index 0 and puts v first; checkint
        // raises a Lua error if the index is not a number.
        group().add(((UDBaseView) p[0]).getView(), p[1].checkint() - 1);
        group().requestLayout();
        return null;
    }

    public LuaValue[] removeAllSubviews(LuaValue[] p) {
        group().removeAll();
        group().requestLayout();
        return null;
    }

    public LuaValue[] childCount(LuaValue[] p) {
        // Returns the raw component count, which includes children whose visibility is 2.
        return rv(group().getComponentCount());
    }
}
