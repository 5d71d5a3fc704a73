/*
 * Names the kinds of container a view group can be.
 */
package com.talvetra.mlservics.weight.constants;

public enum ViewGroupType {
    TABLE_VIEW,
    SCROLLVIEW,
    VIEW_PAGER,
    COLLECTION_VIEW,
    WATERFALL_VIEW,
    VIEW,
    WINDOW
}
