/*
 * Declares cell setup and filling, a row count, and a View for each position.
 */
package com.talvetra.mlservics.weight.interfaces;

import com.talvetra.mlservics.weight.View;

public interface IListViewAdapter {
    void initCell();

    void fillCellData();

    void rowCount(int maxNum);

    int getCount();

    View getView(int position);
}
