/*
 * Matches a statement that starts with token 269 and holds no string require call. The result is
 * named after the next token, or after the one following it when that token is the function token
 * 265. The source is kept unchanged.
 */
package com.talvetra.core.parser.resolver.variable;

import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.resolver.require.RequireResolver;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

/**
 * local x = … / local function x() … end：名字为变量名，源码原样输出
 */
public class LocalResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.VAR_LOCAL;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        return header.token == 269 && RequireResolver.findRequire(header) == null;
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        LLuaToken nameToken = header.next;
        if (nameToken != null && nameToken.token == 265) {
            nameToken = nameToken.next;
        }
        // If the statement has only one token, the name is empty; for local a, b = 1, 2 only a is
        // used.
        ResolverResult result = new ResolverResult(nameToken != null ? nameToken.value : "");
        result.moduleSrc = TokenUtil.getTokensString(header, true);
        return result;
    }
}
