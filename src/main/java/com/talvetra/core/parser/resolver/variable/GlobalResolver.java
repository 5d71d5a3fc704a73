/*
 * Matches a statement that starts with a path of token 288 names joined by dots and followed by
 * '=' or ','. Any statement containing a string require call is excluded. The result is named by
 * the path text, e.g. a.b = 1 gives a.b, and its source is the statement unchanged.
 */
package com.talvetra.core.parser.resolver.variable;

import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.resolver.require.RequireResolver;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

/**
 * x = … / a.b = …：名字为被赋值的变量，源码原样输出
 */
public class GlobalResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.VAR_GLOBAL;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        LLuaToken tk = afterName(header);
        return tk != null && (tk.token == '=' || tk.token == ',') && RequireResolver.findRequire(header) == null;
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        StringBuilder name = new StringBuilder();
        // Recomputes afterName as the stop mark and rebuilds the path from token values, writing
        // '.' for dot tokens because their value is empty.
        for (LLuaToken tk = header; tk != afterName(header); tk = tk.next) {
            name.append(tk.token == '.' ? "." : tk.value);
        }
        ResolverResult result = new ResolverResult(name.toString());
        result.moduleSrc = TokenUtil.getTokensString(header, true);
        return result;
    }

    // name { '.' name } 之后的节点
    private static LLuaToken afterName(LLuaToken tk) {
        if (tk.token != 288) {
            return null;
        }
        tk = tk.next;
        // A dot not followed by a token 288 name ends the walk at that dot. A path such as a.b:c
        // stops at ':', so canResolve rejects it.
        while (tk != null && tk.token == '.' && tk.next != null && tk.next.token == 288) {
            tk = tk.next.next;
        }
        return tk;
    }
}
