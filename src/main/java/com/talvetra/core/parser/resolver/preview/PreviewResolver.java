/*
 * Recognises a statement that starts with the function token, then token 288 whose value equals
 * Constants.PREVIEW, then '('. The result is named Constants.PREVIEW, and its source is the text
 * after the closing ')' with the trailing end removed by Util.getRemoveEnd.
 */
package com.talvetra.core.parser.resolver.preview;

import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;

/**
 * function preview() … end：结果为函数体（去掉结尾的 end），由 PreViewUtil 生成预览源码
 */
public class PreviewResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.PREVIEW;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        return header.token == 265 && header.next != null && header.next.token == 288
                && header.next.value.equals(Constants.PREVIEW)
                && header.next.next != null && header.next.next.token == '(';
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        // '(' 的 next 为 ')'，其后为函数体
        LLuaToken body = header.next.next.next.next;
        ResolverResult result = new ResolverResult(Constants.PREVIEW);
        // The body starts right after ')' because grouping moved any parameters off the chain, so
        // a preview declared with parameters is still accepted and its parameters are dropped.
        result.moduleSrc = Util.getRemoveEnd(TokenUtil.getTokensString(body, true));
        return result;
    }
}
