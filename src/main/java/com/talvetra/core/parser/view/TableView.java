/*
 * Fills in the table list's cell hooks, all reading the bound data through DataBinding: section
 * count, row count and reuse id callbacks, then per-cell height, init and fill callbacks.
 * ViewNameUtil.push runs once per cell during init and pop once per cell during fill, so init must
 * run before fill over the same cells. Fill walks a reversed copy, leaving the shared cells list
 * in declaration order.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.config.list.ListInfo;
import com.talvetra.core.parser.view.generate.ViewNameUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableView extends ListView {

    protected TableView(String variableName, String clz) {
        super(variableName, clz);
    }


    @Override
    protected StringBuilder createCellSourceBefore(List<Cell> cells, ListInfo listInfo) {
        StringBuilder stringBuilder = new StringBuilder();

        //section
        stringBuilder.append(createAdapterSections(cells, listInfo));
        //height
        stringBuilder.append(combingAdapterHeightCells(cells, listInfo));
        //init
        stringBuilder.append(combingAdapterInitCells(cells));

        //按倒序填充cell
        {
            // With cells A, B and C, init runs A, B, C and fill runs C, B, A.
            List<Cell> copyCells = new ArrayList<>();
            copyCells.addAll(cells);
            Collections.reverse(copyCells);
            stringBuilder.append(combingAdapterFillCells(copyCells));
        }
        return stringBuilder;
    }

    /**
     * Every callback passes the data source name; row count also passes the section, and reuse id
     * passes section and row.
     */
    protected StringBuilder createAdapterSections(List<Cell> cells, ListInfo listInfo) {
        String adapterName = getAdapterName();
        StringBuilder stringBuilder = new StringBuilder();
        // section count
        stringBuilder.append(adapterName).append(":sectionCount(function()\n")
                .append("return DataBinding:getSectionCount(\"").append(bindDataSource).append("\")\n")
                .append("end)\n");
        // row count
        stringBuilder.append(adapterName).append(":rowCount(function(section)\n")
                .append("return DataBinding:getRowCount(\"").append(bindDataSource).append("\", section")
                .append(")\n")
                .append("end)\n");
        // reuse
        stringBuilder.append(adapterName).append(":reuseId(function(section, row)\n")
                .append("return DataBinding:getReuseId(\"").append(bindDataSource).append("\", section, row")
                // 列表cellid、height、fill都需要section、row
                .append(")\n")
                .append("end)\n");
        return stringBuilder;
    }

    protected StringBuilder combingAdapterHeightCells(List<Cell> cells, ListInfo listInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        String adapterName = getAdapterName();
        //如果是自动行高就不需要传cell的heightForCell
        if (!listInfo.getCLASS().toLowerCase().startsWith("auto")) {
            for (Cell cell : cells) {
                stringBuilder.append(adapterName).append(":heightForCellByReuseId(").append(cell.id).append(", function(section, row)\n")
                        .append("return DataBinding:getHeight(\"").append(bindDataSource).append("\", section, row").append(")\n").append("end)\n");
            }
        }
        return stringBuilder;
    }


    //初始化代码
    protected StringBuilder combingAdapterInitCells(List<Cell> cells) {
        StringBuilder stringBuilder = new StringBuilder();
        String adapterName = getAdapterName();

        // 初始化, 处理下sub cell的变量声明
        for (Cell cell : cells) {
            // Each push here is matched by one pop in combingAdapterFillCells over the same cells.
            ViewNameUtil.push();    // 操作一个层级
            stringBuilder.append(adapterName).append(":initCellByReuseId(").append(cell.id).append(", function(cell)\n");
            // The init body is the cell view's full source, generated with the item placeholder
            // registered.
            stringBuilder.append(getCellInitSource(cell));
            stringBuilder.append("end)\n");
        }
        return stringBuilder;
    }

    protected StringBuilder combingAdapterFillCells(List<Cell> cells) {
        StringBuilder stringBuilder = new StringBuilder();
        String adapterName = getAdapterName();
        //填充数据
        for (Cell cell : cells) {
            stringBuilder.append(adapterName).append(":fillCellDataByReuseId(").append(cell.id).append(", function(cell, section, row)\n");
            stringBuilder.append(getCellBindSource(cell));
            stringBuilder.append("end)\n");

            // One pop per filled cell balances the push made for it during init.
            ViewNameUtil.pop(); //清除cell的缓存
        }
        return stringBuilder;
    }
}
