/*
 * Collection variant of the table list: it reports COLLECTIONVIEW and emits per-cell size
 * callbacks where TableView emits height callbacks, keeping the rest of TableView's adapter
 * output.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.config.list.ListInfo;

import java.util.List;

public class CollectionView extends TableView {

    @Override
    public ViewType viewType() {
        return ViewType.COLLECTIONVIEW;
    }

    protected CollectionView(String variableName, String clz) {
        super(variableName, clz);
    }

    @Override
    protected StringBuilder combingAdapterHeightCells(List<Cell> cells, ListInfo listInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String adapterName = getAdapterName();
        //如果是自动行高就不需要传cell的heightForCell
        if (!listInfo.getCLASS().toLowerCase().startsWith("auto")) {
            for (Cell cell : cells) {
                stringBuilder.append(adapterName).append(":sizeForCellByReuseId(").append(cell.id).append(", function(section, row)\n")
                        .append("return DataBinding:getSize(\"").append(bindDataSource).append("\", section, row").append(")\n").append("end)\n");
            }
        }
        return stringBuilder;
    }
}
