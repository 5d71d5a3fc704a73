package com.talvetra.core.parser.resolver.base;

public enum ResolverName {
    MODEL,      // model(userData)
    MODULE,     // ui 组件
    UI,         // ui 声明
    VAR_LOCAL,  // local 变量
    VAR_GLOBAL, // 全局变量
    REQUIRE,    // require
    PREVIEW,    // 预览函数
    SOURCE      // 其他代码
}
