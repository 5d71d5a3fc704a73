/*
 * Stores Lua callbacks that describe a sectioned list and maps a flat, 0-based cell position to a
 * 1-based section and row. It calls the section-count and row-count functions again on every
 * lookup, so results follow the current data. Per-cell functions are kept in maps keyed by reuse
 * id and resolved through byReuseId. newCell builds a table holding a contentView, runs the
 * matching init function and then the fill function, and returns the view. cellSize does the same
 * lookup for the size functions that subclasses register.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.Register;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * TableViewAdapter / CollectionViewAdapter 共用的部分：分组数、行数、cell类型(reuseId)，
 * 每种cell的创建(initCell)和填充(fillCellData)，点击/长按行的回调。
 * <pre>
 * adapter:sectionCount(function() return 1 end)
 * adapter:rowCount(function(section) return 10 end)
 * adapter:reuseId(function(section, row) return "Cell1" end)
 * adapter:initCellByReuseId("Cell1", function(cell) cell.label = Label() cell.contentView:addView(cell.label) end)
 * adapter:fillCellDataByReuseId("Cell1", function(cell, section, row) cell.label:text('row ' .. row) end)
 * </pre>
 * 不带reuseId的 initCell/fillCellData 登记在 {@link #DEFAULT_REUSE_ID} 下；
 * reuseId 没有对应的cell时用它，只有一种cell时用那一种。section、row 从1开始。
 */
public class UDBaseAdapter extends LuaUserdata {

    /**
     * This key holds callbacks registered without a reuse id, and reuseIdOf also returns it when
     * no reuseId function is set, so a single-type adapter resolves straight to these entries.
     */
    public static final String DEFAULT_REUSE_ID = "";

    protected final Globals globals;
    private LuaValue sectionCount = NIL;
    private LuaValue rowCount = NIL;
    private LuaValue reuseId = NIL;
    /**
     * Both maps are keyed by reuse id, and registering the same id again replaces the earlier
     * function.
     */
    private final Map<String, LuaValue> initCells = new LinkedHashMap<>();
    private final Map<String, LuaValue> fillCells = new LinkedHashMap<>();
    /**
     * 每种cell的尺寸函数 function(section, row)：TableView 的 heightForCell，CollectionView 的 sizeForCell
     */
    protected final Map<String, LuaValue> cellSizes = new LinkedHashMap<>();
    private LuaValue selectedRow = NIL;
    private LuaValue longPressRow = NIL;

    public UDBaseAdapter(Globals g, LuaValue[] init) {
        super(new Object());
        globals = g;
        setmetatable(Register.getMetatable(g, getClass()));
    }

    public LuaValue[] sectionCount(LuaValue[] p) {
        sectionCount = p[0].checkfunction();
        return null;
    }

    public LuaValue[] rowCount(LuaValue[] p) {
        rowCount = p[0].checkfunction();
        return null;
    }

    public LuaValue[] reuseId(LuaValue[] p) {
        reuseId = p[0].checkfunction();
        return null;
    }

    public LuaValue[] initCell(LuaValue[] p) {
        initCells.put(DEFAULT_REUSE_ID, p[0].checkfunction());
        return null;
    }

    public LuaValue[] initCellByReuseId(LuaValue[] p) {
        initCells.put(p[0].checkjstring(), p[1].checkfunction());
        return null;
    }

    public LuaValue[] fillCellData(LuaValue[] p) {
        fillCells.put(DEFAULT_REUSE_ID, p[0].checkfunction());
        return null;
    }

    public LuaValue[] fillCellDataByReuseId(LuaValue[] p) {
        fillCells.put(p[0].checkjstring(), p[1].checkfunction());
        return null;
    }

    /**
     * 点击行 function(cell, section, row)
     */
    public LuaValue[] selectedRow(LuaValue[] p) {
        selectedRow = p[0].checkfunction();
        return null;
    }

    /**
     * 长按行 function(cell, section, row)
     */
    public LuaValue[] longPressRow(LuaValue[] p) {
        longPressRow = p[0].checkfunction();
        return null;
    }

    private int sections() {
        // Without a sectionCount function there is exactly one section.
        return sectionCount.isfunction() ? sectionCount.call().toint() : 1;
    }

    private int rows(int section) {
        // Without a rowCount function every section is empty, so getCount is 0 and no cell is ever
        // built.
        return rowCount.isfunction() ? rowCount.call(valueOf(section)).toint() : 0;
    }

    /**
     * 所有分组的行数之和
     */
    public int getCount() {
        // Asks Lua for the counts on every call; with 2 sections of 3 and 4 rows the result is 7.
        int count = 0;
        for (int s = 1, n = sections(); s <= n; s++) {
            count += rows(s);
        }
        return count;
    }

    /**
     * 第 position(从0开始，跨分组连续编号) 个cell的 {section, row}
     */
    protected int[] indexPath(int position) {
        // Subtracts each section's row count in turn. With rows 3 and 4, position 5 passes section
        // 1 (5 >= 3, leaving 2) and lands on section 2, row 3.
        for (int s = 1, n = sections(); s <= n; s++) {
            int rows = rows(s);
            if (position < rows) {
                return new int[]{s, position + 1};
            }
            position -= rows;
        }
        // This is reached when position is not below the total row count. By then every section's
        // rows have been subtracted, so the number in the message is counted from the end of the
        // last section.
        throw new LuaError("cell " + (position + 1) + " out of rowCount");
    }

    private String reuseIdOf(int[] indexPath) {
        // The Lua result goes through tojstring, so a numeric id such as 1 matches the map key
        // "1".
        return reuseId.isfunction() ? reuseId.call(valueOf(indexPath[0]), valueOf(indexPath[1])).tojstring() : DEFAULT_REUSE_ID;
    }

    /**
     * 某种cell登记的函数：没有这个reuseId时用不带reuseId登记的，只登记了一种时用那一种
     */
    protected static LuaValue byReuseId(Map<String, LuaValue> map, String id) {
        // Lookup order is the exact id, then the default key, then the sole entry if the map holds
        // exactly one. For example, with only "Cell1" registered, id "Cell2" resolves to Cell1's
        // function. With "Cell1" and "Cell2" registered and no default, "Cell3" gives NIL.
        LuaValue f = map.get(id);
        if (f == null) {
            f = map.get(DEFAULT_REUSE_ID);
        }
        if (f == null && map.size() == 1) {
            f = map.values().iterator().next();
        }
        // Returns NIL rather than null, so callers can test isfunction directly.
        return f == null ? NIL : f;
    }

    /**
     * 第 position 个cell的尺寸函数调用结果，没有尺寸函数时为nil
     */
    protected LuaValue cellSize(int position) {
        int[] indexPath = indexPath(position);
        // Size functions are chosen by the same reuse id and fallback rules as the init and fill
        // functions.
        LuaValue f = byReuseId(cellSizes, reuseIdOf(indexPath));
        return f.isfunction() ? f.call(valueOf(indexPath[0]), valueOf(indexPath[1])) : NIL;
    }

    /**
     * 新建第 position 个cell：lua表 {contentView = View()}，交给这种cell的 initCell 和 fillCellData(cell, section, row)
     */
    public UDViewGroup newCell(int position) {
        int[] indexPath = indexPath(position);
        String id = reuseIdOf(indexPath);
        UDViewGroup contentView = new UDViewGroup(globals, new LuaValue[0]);
        // Each cell gets a fresh content view; width -1 fills the parent and height -2 wraps the
        // content, following the base view's convention.
        contentView.getView().setWidth(-1);
        contentView.getView().setHeight(-2);
        // The cell is a plain Lua table, so the init function can store child views on it for the
        // fill function to reach, because both receive this same table.
        LuaTable cell = new LuaTable();
        cell.set("contentView", contentView);
        LuaValue initCell = byReuseId(initCells, id);
        // Init runs before fill, so fill can use fields that init created; either function may be
        // absent, in which case that step is skipped.
        if (initCell.isfunction()) {
            initCell.call(cell);
        }
        LuaValue fillCellData = byReuseId(fillCells, id);
        if (fillCellData.isfunction()) {
            fillCellData.call(cell, valueOf(indexPath[0]), valueOf(indexPath[1]));
        }
        // Only the content view is returned; the adapter keeps no reference to the cell table.
        return contentView;
    }
}
