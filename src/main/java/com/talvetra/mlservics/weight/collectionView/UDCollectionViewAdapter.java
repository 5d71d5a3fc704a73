/*
 * Lua adapter for grid and waterfall containers: the size functions go into the inherited
 * cellSizes map keyed by reuse id. bind later asks the base adapter for the count, then a new cell
 * and a size for each position, and fills the target container in one pass.
 */
package com.talvetra.mlservics.weight.collectionView;

import com.talvetra.mlservics.ud.UDSize;
import com.talvetra.mlservics.ud.view.UDBaseAdapter;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * CollectionView/WaterfallView 的 adapter：
 * sectionCount、rowCount(function(section))、reuseId、initCell(function(cell))、fillCellData(function(cell, section, row))、
 * sizeForCell(function(section, row) return Size(w, h) end)，以及各自的 ByReuseId 形式(见 {@link UDBaseAdapter})
 */
public class UDCollectionViewAdapter extends UDBaseAdapter {

    public static final String[] methods = {
            "sectionCount", "rowCount", "reuseId",
            "initCell", "initCellByReuseId", "fillCellData", "fillCellDataByReuseId",
            "sizeForCell", "sizeForCellByReuseId", "selectedRow", "longPressRow",
    };

    public UDCollectionViewAdapter(Globals g, LuaValue[] init) {
        super(g, init);
    }

    public LuaValue[] sizeForCell(LuaValue[] p) {
        // Stores the function under the default reuse id, replacing any earlier one; checkfunction
        // raises a Lua error for non-functions.
        cellSizes.put(DEFAULT_REUSE_ID, p[0].checkfunction());
        return null;
    }

    public LuaValue[] sizeForCellByReuseId(LuaValue[] p) {
        // Same as sizeForCell but under the reuse id given as the first argument, which must be a
        // string.
        cellSizes.put(p[0].checkjstring(), p[1].checkfunction());
        return null;
    }

    /**
     * 用lua函数创建全部cell，放进容器
     */
    public void bind(ViewGroup target) {
        // Clearing first makes every bind rebuild the container from scratch instead of appending
        // to old cells.
        target.removeAll();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            IView cellView = newCell(i).getView();
            LuaValue size = cellSize(i);
            // Only a UDSize result sets the cell's width and height; any other value, nil
            // included, leaves the cell's own size.
            if (size instanceof UDSize) {
                cellView.setWidth(((UDSize) size).getWidth());
                cellView.setHeight(((UDSize) size).getHeight());
            }
            target.add(cellView, -1);
        }
        // A single layout request after all cells are added.
        target.requestLayout();
    }
}
