/*
 * Matches a function declaration, optionally preceded by token 269, whose body begins with a
 * return token followed by a view start as judged by Util.isViewBegin. resolve keeps the function
 * name, the formal parameter names and the token chain after return in a UIModule. UIResolver
 * copies that chain for each use, so parameter substitution edits only the copy.
 */
package com.talvetra.core.parser.resolver.ui;

import com.talvetra.core.parser.resolver.base.Resolver;
import com.talvetra.core.parser.resolver.base.ResolverName;
import com.talvetra.core.parser.resolver.base.ResolverResult;
import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.util.TokenUtil;
import com.talvetra.core.parser.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * ui 组件：function Name(a, b) return View()… end（或 local function）。
 * 组件不输出源码，在 ui 中以 Name(x, y) 使用时，由 UIResolver 用实参替换形参后展开
 */
public class UIModuleResolver extends Resolver {

    public static class UIModule extends ResolverResult {
        public final List<String> formalParams;
        private final LLuaToken viewHeader;

        UIModule(String name, List<String> formalParams, LLuaToken viewHeader) {
            super(name);
            this.formalParams = formalParams;
            this.viewHeader = viewHeader;
        }

        /**
         * 组件 view 链的副本，展开时替换形参不改动组件本身
         */
        public LLuaToken copyViewHeader() {
            return copy(viewHeader, null);
        }

        /**
         * Builds the copy by creating new tokens through the LLuaToken constructor, which links
         * each one after pre. Parameter chains are copied recursively with a null pre, matching
         * the layout that grouping produces.
         */
        private static LLuaToken copy(LLuaToken tk, LLuaToken pre) {
            LLuaToken head = null;
            while (tk != null) {
                LLuaToken c = new LLuaToken(tk.token, tk.value, pre);
                c.isLine = tk.isLine;
                if (tk.params != null) {
                    c.params = new ArrayList<>();
                    for (LLuaToken param : tk.params) {
                        c.params.add(copy(param, null));
                    }
                }
                if (head == null) {
                    head = c;
                }
                pre = c;
                tk = tk.next;
            }
            return head;
        }
    }

    @Override
    public ResolverName resolveName() {
        return ResolverName.MODULE;
    }

    @Override
    public boolean canResolve(LLuaToken header) {
        LLuaToken ret = returnToken(header);
        return ret != null && ret.next != null && Util.isViewBegin(ret.next);
    }

    @Override
    public ResolverResult resolve(LLuaToken header) {
        // When the statement starts with token 269, the name sits one token further on; this is
        // the same prefix that returnToken skips.
        LLuaToken name = header.token == 269 ? header.next.next : header.next;
        return new UIModule(name.value, TokenUtil.getTokenParams(name.next.params), returnToken(header).next);
    }

    // function Name(…) return …：函数体第一个节点 return
    private static LLuaToken returnToken(LLuaToken header) {
        LLuaToken tk = header;
        if (tk.token == 269) {
            tk = tk.next;
        }
        if (tk == null || tk.token != 265 || tk.next == null || tk.next.token != 288
                || tk.next.next == null || tk.next.next.token != '(') {
            return null;
        }
        // After '(' comes its ')', because the parameters were grouped off the chain. The token
        // after ')' must be token 274 for the declaration to count.
        tk = tk.next.next.next;
        tk = tk == null ? null : tk.next;
        return tk != null && tk.token == 274 ? tk : null;
    }
}
