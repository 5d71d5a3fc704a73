package com.talvetra.core.parser.resolver.base;

import com.talvetra.core.parser.view.View;

public class ResolverResult {
    public ResolverName resolverName;
    public String name;
    // 输出的 lua 源码（预览为 preview 函数体）
    public String moduleSrc;
    // ui 的根 view
    public View view;

    public ResolverResult(String name) {
        this.name = name;
    }
}
