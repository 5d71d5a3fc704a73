/*
 * Adds row-height functions to the shared adapter and converts its results for the list widget.
 * Height functions go into the shared size map by reuse id. getView builds the cell for a flat
 * position, and getCellSize turns the height result into a Size that setLayoutParams applies to
 * the cell view.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.weight.View;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

/**
 * TableViewAdapter：由lua函数提供分组数、行数、创建和填充cell、行高(dp)
 * <pre>
 * adapter:rowCount(function(section) return 10 end)
 * adapter:initCell(function(cell) cell.label = Label() cell.contentView:addView(cell.label) end)
 * adapter:fillCellData(function(cell, section, row) cell.label:text('row ' .. row) end)
 * adapter:heightForCell(function(section, row) return 44 end)
 * </pre>
 * 多种cell时用 reuseId 和 initCellByReuseId/fillCellDataByReuseId/heightForCellByReuseId，见 {@link UDBaseAdapter}
 */
public class UDListViewAdapter extends UDBaseAdapter {

    public static final String[] methods = {
            "sectionCount", "rowCount", "reuseId",
            "initCell", "initCellByReuseId", "fillCellData", "fillCellDataByReuseId",
            "heightForCell", "heightForCellByReuseId", "selectedRow", "longPressRow",
    };

    public UDListViewAdapter(Globals g, LuaValue[] init) {
        super(g, init);
    }

    public LuaValue[] heightForCell(LuaValue[] p) {
        cellSizes.put(DEFAULT_REUSE_ID, p[0].checkfunction());
        return null;
    }

    public LuaValue[] heightForCellByReuseId(LuaValue[] p) {
        cellSizes.put(p[0].checkjstring(), p[1].checkfunction());
        return null;
    }

    public View getView(int position) {
        // Each call builds a new cell through newCell, so the init and fill functions run again.
        return (View) newCell(position).getView();
    }

    public boolean hasCellSize() {
        // True once any height function is registered, even if it matches only some reuse ids.
        return !cellSizes.isEmpty();
    }

    /**
     * 行高函数的结果；这种cell没有行高函数时高度包裹内容
     */
    public Size getCellSize(int position) {
        LuaValue height = cellSize(position);
        // Width is always -1 (fill). A nil result, or no matching height function, gives height -2
        // (wrap), and heightForCell returning 44 gives Size(-1, 44). Any other non-number result
        // raises a Lua error.
        return new Size(-1, height.isnil() ? -2 : height.checkdouble());
    }

    public void setLayoutParams(View view, Size size) {
        // The values go to the view unconverted, so the -1 and -2 markers reach the widget's
        // setters as they are.
        view.setWidth(size.getWidth());
        view.setHeight(size.getHeight());
    }
}
