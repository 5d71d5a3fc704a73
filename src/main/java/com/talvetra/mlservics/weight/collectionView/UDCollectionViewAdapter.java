package com.talvetra.mlservics.weight.collectionView;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.ud.UDSize;
import com.talvetra.mlservics.ud.view.UDListViewAdapter;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

/**
 * CollectionView/WaterfallView 的 adapter：
 * rowCount(function(section))、initCell(function(cell))、fillCellData(function(cell, section, row))、
 * sizeForCell(function(section, row) return Size(w, h) end)
 */
public class UDCollectionViewAdapter extends LuaUserdata {

    public static final String[] methods = {
            "rowCount", "initCell", "fillCellData", "sizeForCell",
    };

    private final Globals globals;
    private LuaValue rowCount = NIL;
    private LuaValue initCell = NIL;
    private LuaValue fillCellData = NIL;
    private LuaValue sizeForCell = NIL;

    public UDCollectionViewAdapter(Globals g, LuaValue[] init) {
        super(new Object());
        globals = g;
        setmetatable(Register.getMetatable(g, getClass()));
    }

    public LuaValue[] rowCount(LuaValue[] p) {
        rowCount = p[0].checkfunction();
        return null;
    }

    public LuaValue[] initCell(LuaValue[] p) {
        initCell = p[0].checkfunction();
        return null;
    }

    public LuaValue[] fillCellData(LuaValue[] p) {
        fillCellData = p[0].checkfunction();
        return null;
    }

    public LuaValue[] sizeForCell(LuaValue[] p) {
        sizeForCell = p[0].checkfunction();
        return null;
    }

    /**
     * 用lua函数创建全部cell，放进容器
     */
    public void bind(ViewGroup target) {
        target.removeAll();
        int count = rowCount.isfunction() ? rowCount.call(ONE).toint() : 0;
        for (int i = 0; i < count; i++) {
            UDViewGroup cell = UDListViewAdapter.newCell(globals, initCell, fillCellData, i);
            IView cellView = cell.getView();
            if (sizeForCell.isfunction()) {
                LuaValue size = sizeForCell.call(ONE, valueOf(i + 1));
                if (size instanceof UDSize) {
                    cellView.setWidth(((UDSize) size).getWidth());
                    cellView.setHeight(((UDSize) size).getHeight());
                }
            }
            target.add(cellView, -1);
        }
        target.requestLayout();
    }
}
