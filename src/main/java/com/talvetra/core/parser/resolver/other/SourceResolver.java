/*
 * Fallback resolver that accepts every statement and returns its token text unchanged, using that
 * same text as the result name.
 */
package com.talvetra.core.parser.resolver.other;

import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

/**
 * 其他语句：原样输出
 */
public class SourceResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.SOURCE;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        // Because it accepts everything, this resolver has to be registered after all the others,
        // or it would hide them.
        return true;
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        String src = TokenUtil.getTokensString(header, true);
        ResolverResult result = new ResolverResult(src);
        result.moduleSrc = src;
        return result;
    }
}
