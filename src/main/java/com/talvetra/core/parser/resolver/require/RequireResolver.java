/*
 * Finds a require call on a string literal anywhere in a statement and parses the named module
 * with a new LLuaParser. It then emits the statement text unchanged and names the result after the
 * unquoted module string. A missing module file is ignored, since that means a plain Lua module;
 * other checked failures are rethrown wrapped in RuntimeException.
 */
package com.talvetra.core.parser.resolver.require;

import com.talvetra.core.parser.LLuaParser;
import com.talvetra.core.parser.config.Constants;
import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;

import java.io.FileNotFoundException;

/**
 * require("a.b")（也可为 local x = require("a.b")）：先解析 a/b.llua（没有该文件时是普通 lua 模块），
 * 再原样输出 require 语句
 */
public class RequireResolver extends Resolver {

    @Override
    public ResolverName resolveName() {
        return ResolverName.REQUIRE;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        return findRequire(header) != null;
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        LLuaToken require = findRequire(header);
        // findRequire already checked that the first parameter begins with a string token, and
        // valueName strips that token's quotes.
        String name = require.next.params.get(0).valueName();
        try {
            new LLuaParser(name);
        } catch (FileNotFoundException e) {
            // 不是 llua 模块
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ResolverResult result = new ResolverResult(name);
        result.moduleSrc = TokenUtil.getTokensString(header, true);
        return result;
    }

    /**
     * 语句链上第一个 require("…") 的 require 节点
     */
    public static LLuaToken findRequire(LLuaToken header) {
        for (LLuaToken tk = header; tk != null; tk = tk.next) {
            if (tk.token == 288 && tk.value.equals(Constants.REQUIRE) && tk.next != null && tk.next.token == '('
                    && tk.next.params.size() > 0 && tk.next.params.get(0).token == 289) {
                return tk;
            }
        }
        return null;
    }
}
