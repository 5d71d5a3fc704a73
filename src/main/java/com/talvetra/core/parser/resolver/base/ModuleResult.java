/*
 * Collects the results of one resolver kind in a LinkedHashMap keyed by result name, so iteration
 * follows insertion order. Adding a result under a name that is already present replaces it but
 * keeps its earlier position. The name and result collections returned are live views of the map.
 */
package com.talvetra.core.parser.resolver.base;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 一种解析器的全部结果，按名字保存，保持加入顺序
 */
public class ModuleResult {
    public final ResolverName resolverName;
    private final LinkedHashMap<String, ResolverResult> _results = new LinkedHashMap<>();

    public ModuleResult(ResolverName resolverName) {
        this.resolverName = resolverName;
    }

    public void addResolerResult(ResolverResult result) {
        _results.put(result.name, result);
    }

    public void removeResolerResult(String name) {
        _results.remove(name);
    }

    public boolean contain(String name) {
        return _results.containsKey(name);
    }

    public ResolverResult getResolverResult(String name) {
        return _results.get(name);
    }

    public Collection<String> getResolverResultNames() {
        return _results.keySet();
    }

    public Collection<ResolverResult> getResolverResults() {
        return _results.values();
    }

    public void clear() {
        _results.clear();
    }
}
