package com.talvetra.core.parser.view;

/**
 * Buckets for a view's attributes. ADAPTER is filled only by ListView, for adapter callbacks.
 */
public enum ViewAttributeType {
    ATTRIBUTE,  // 普通的数值对象
    BINDDATA,   // 数值对象
    FUNC,       // 函数
    STYLE,      // 样式
    ADAPTER,    // 用于解析listview进行处理
}
