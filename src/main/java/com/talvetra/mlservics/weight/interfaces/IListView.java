/*
 * Lets a list view be given its UDListViewAdapter through one setter.
 */
package com.talvetra.mlservics.weight.interfaces;

import com.talvetra.mlservics.ud.view.UDListViewAdapter;

public interface IListView {
    void setAdapter(UDListViewAdapter listViewAdapter);
}
