/*
 * Vertical list container that takes its rows from a UDListViewAdapter. Setting an adapter at once
 * asks it for a view for each row, applies the cell size when the adapter offers one, and adds the
 * view to this layout. The layout then measures and places the rows like a vertical LinearLayout.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.ud.view.Size;
import com.talvetra.mlservics.ud.view.UDListViewAdapter;
import com.talvetra.mlservics.weight.constants.ViewGroupType;
import com.talvetra.mlservics.weight.interfaces.IListView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.generator.ContainerGenerator;
import com.talvetra.mmpaas.code.generator.Generator;

public class ListView extends LinearLayout implements IListView, IView {
    private UDListViewAdapter adapter;

    public ListView() {
        setOrientation(VERTICAL);
        // The container type is sent to the generator only when the generator in use is a
        // ContainerGenerator.
        if (generator instanceof ContainerGenerator) {
            ((ContainerGenerator) generator).generatorContainer(ViewGroupType.TABLE_VIEW);
        }
    }

    @Override
    public Generator createGenerator() {
        return new ContainerGenerator();
    }

    @Override
    public void setAdapter(UDListViewAdapter adapter) {
        this.adapter = adapter;
        // Rows are built at once and added after any children that are already present.
        bindData();
    }


    @Override
    public String getLuaClassName() {
        return "TableView";
    }


    public void bindData() {
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i);
            if (adapter.hasCellSize()) {
                Size size = adapter.getCellSize(i);
                // The size for row i goes to the adapter, which applies it to that row's view
                // before the view is added.
                adapter.setLayoutParams(itemView, size);
            }
            add(itemView);
        }
    }
}
