package com.talvetra.core.parser.view;

/**
 * Returned by viewType(). ListView and TableView both report TABLEVIEW.
 */
public enum ViewType {
    NONE,   //没有类型
    VIEW,   // 一般的view
    SCROLLVIEW,     // scroll
    TABLEVIEW,      // table
    COLLECTIONVIEW  // collection
}
