/*
 * Holds two fixed lookup tables for list views: scroll attribute names map to view setter names,
 * and row callback names map to adapter method names. Both tables are filled once in the private
 * constructor of the shared INSTANCE and are only read afterward. A lookup of an unknown name
 * returns false or null.
 */
package com.talvetra.core.parser.config;

import java.util.HashMap;

/**
 * 列表属性映射：滚动回调改名为 view 方法；adapter 回调改名为 adapter 方法
 */
public class ListViewAttributeMapConfig {

    public static final ListViewAttributeMapConfig INSTANCE = new ListViewAttributeMapConfig();

    private final HashMap<String, String> _attributes = new HashMap<>();
    private final HashMap<String, String> _adapters = new HashMap<>();

    private ListViewAttributeMapConfig() {
        _attributes.put("onScroll", "setScrollingCallback");
        _attributes.put("onScrollBegin", "setScrollBeginCallback");
        _attributes.put("onScrollEnd", "setScrollEndCallback");

        // function(item, cell, section, row)
        _adapters.put("onSelected", "selectedRow");
        _adapters.put("onLongPress", "longPressRow");
    }

    public boolean contain(String attribute) {
        return _attributes.containsKey(attribute);
    }

    public String get(String attribute) {
        return _attributes.get(attribute);
    }

    public boolean containAdapter(String attribute) {
        return _adapters.containsKey(attribute);
    }

    public String getAdapter(String attribute) {
        return _adapters.get(attribute);
    }
}
