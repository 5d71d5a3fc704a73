/*
 * Base of the statement resolvers: each one reports its ResolverName, tests a statement's first
 * token with canResolve, and then builds a result with resolve.
 */
package com.talvetra.core.parser.resolver.base;

import com.talvetra.core.parser.token.LLuaToken;

/**
 * 顶层语句解析器：LLuaTokenAdapter 按注册顺序找到第一个 canResolve 的解析器处理语句
 */
public abstract class Resolver {

    public abstract ResolverName resolveName();

    public abstract boolean canResolve(LLuaToken header);

    public abstract ResolverResult resolve(LLuaToken header);

    /**
     * 一次解析结束后清理解析器自身的状态
     */
    public void clear() {
    }
}
