/*
 * Pairs a list cell's reuse id expression with the view tree parsed for it.
 */
package com.talvetra.core.parser.view;

class Cell {
    public String id;   // cell的id
    public View cell;   // cell对应的view (initGenerate、bindGenerator状态)

    public Cell() {
    }

    public Cell(String id, View cell) {
        this.id = id;
        this.cell = cell;
    }
}
