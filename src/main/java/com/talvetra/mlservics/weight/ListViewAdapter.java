/*
 * Adapter view that holds a context and a list and reports the list size as its row count. The
 * cell hooks, measuring and layout have empty bodies, and getView returns null for every position.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.interfaces.IListViewAdapter;
import com.talvetra.mmpaas.base.Context;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends ViewGroup implements IListViewAdapter {
    private Context context;
    private List list;

    public ListViewAdapter() {
        // The no-arg form uses a null context and an empty list, so getCount returns 0.
        this(null, new ArrayList());
    }

    public ListViewAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void initCell() {

    }

    @Override
    public void fillCellData() {

    }

    @Override
    public void rowCount(int maxNum) {

    }

    /**
     * Empty body, so no measured dimension is set here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    @Override
    protected void onLayout() {

    }

    @Override
    public String getLuaClassName() {
        return "TableViewAdapter";
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int pos) {
        // Every position gives null.
        return null;
    }
}
