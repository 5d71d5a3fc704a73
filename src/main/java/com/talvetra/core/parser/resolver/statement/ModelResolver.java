/*
 * Matches a statement that starts with token 288 valued Constants.MODEL, followed by a call with
 * at least one argument. The result is named by the first argument's text. No source is set, so
 * moduleSrc stays null.
 */
package com.talvetra.core.parser.resolver.statement;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

/**
 * model(userData)：声明绑定数据的 model，名字为参数，不输出源码
 */
public class ModelResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.MODEL;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        return header.token == 288 && header.value.equals(Constants.MODEL)
                && header.next != null && header.next.token == '('
                && header.next.params.size() > 0;
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        return new ResolverResult(TokenUtil.getTokensString(header.next.params.get(0)));
    }
}
