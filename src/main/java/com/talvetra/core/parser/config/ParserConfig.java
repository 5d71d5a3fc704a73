/*
 * Keeps the set of native bridge object names, so callers can ask whether a name is one of them.
 * The set holds a fixed list plus every view class name that ViewConifg registers, and a null name
 * is never a member.
 */
package com.talvetra.core.parser.config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 解析配置：本地桥接对象（引擎注册的类与全局对象），对它们的 '.' 调用转为 ':'
 */
public class ParserConfig {

    public static final ParserConfig INSTANCE = new ParserConfig();

    private final HashSet<String> _bridgeObjects = new HashSet<>(Arrays.asList(
            "DataBinding", Constants.WINDOW, "Color", "Size",
            "TableViewAdapter", "CollectionViewAdapter", "CollectionViewGridLayout"));

    private ParserConfig() {
        for (String cls : ViewConifg.INSTANCE.getViewClasses()) {
            _bridgeObjects.add(cls);
        }
    }

    public boolean containLocalBridgeObj(String name) {
        return name != null && _bridgeObjects.contains(name);
    }
}
