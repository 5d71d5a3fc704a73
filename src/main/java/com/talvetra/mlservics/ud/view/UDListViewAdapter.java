package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.weight.View;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

/**
 * TableViewAdapter：由lua函数提供行数、创建和填充cell
 * <pre>
 * adapter:rowCount(function(section) return 10 end)
 * adapter:initCell(function(cell) cell.label = Label() cell.contentView:addView(cell.label) end)
 * adapter:fillCellData(function(cell, section, row) cell.label:text('row ' .. row) end)
 * adapter:heightForCell(function(section, row) return 44 end)
 * </pre>
 */
public class UDListViewAdapter extends LuaUserdata {

    public static final String[] methods = {
            "rowCount", "initCell", "fillCellData", "heightForCell",
    };

    private final Globals globals;
    private LuaValue rowCount = NIL;
    private LuaValue initCell = NIL;
    private LuaValue fillCellData = NIL;
    private LuaValue heightForCell = NIL;

    public UDListViewAdapter(Globals g, LuaValue[] init) {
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

    public LuaValue[] heightForCell(LuaValue[] p) {
        heightForCell = p[0].checkfunction();
        return null;
    }

    public int getCount() {
        return rowCount.isfunction() ? rowCount.call(ONE).toint() : 0;
    }

    public View getView(int position) {
        return (View) newCell(globals, initCell, fillCellData, position).getView();
    }

    public boolean hasCellSize() {
        return heightForCell.isfunction();
    }

    public Size getCellSize(int position) {
        return new Size(-1, heightForCell.call(ONE, valueOf(position + 1)).todouble());
    }

    public void setLayoutParams(View view, Size size) {
        view.setWidth(size.getWidth());
        view.setHeight(size.getHeight());
    }

    /**
     * 新建一个cell：lua表 {contentView = View()}，依次交给 initCell 和 fillCellData(cell, 1, row)
     */
    public static UDViewGroup newCell(Globals g, LuaValue initCell, LuaValue fillCellData, int position) {
        UDViewGroup contentView = new UDViewGroup(g, new LuaValue[0]);
        contentView.getView().setWidth(-1);
        contentView.getView().setHeight(-2);
        LuaTable cell = new LuaTable();
        cell.set("contentView", contentView);
        if (initCell.isfunction()) {
            initCell.call(cell);
        }
        if (fillCellData.isfunction()) {
            fillCellData.call(cell, ONE, valueOf(position + 1));
        }
        return contentView;
    }
}
