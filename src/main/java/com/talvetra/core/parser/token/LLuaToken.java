package com.talvetra.core.parser.token;

import com.talvetra.core.parser.util.Util;

import java.util.List;

/**
 * 词法节点：一个语句中的节点组成双向链表。
 * token 为 LuaJ 的词法码（257 and … 289 string），单字符符号用其字符码；
 * 关键字和符号的 value 为 ""，名字、数字为原文，字符串带引号。
 * '(' 的参数挂在 params 上（每个参数一条链，头节点 pre 为 null），'(' 的 next 是与之配对的 ')'。
 */
public class LLuaToken {
    public int token;
    public String value;
    public LLuaToken pre;
    public LLuaToken next;
    public List<LLuaToken> params;
    // 该节点是源码中一行的最后一个节点
    public boolean isLine;

    public LLuaToken(int token, String value, LLuaToken pre) {
        this.token = token;
        this.value = value == null ? "" : value;
        this.pre = pre;
        if (pre != null) {
            pre.next = this;
        }
    }

    // 模块名：去掉引号的值，如 require("a.b") 的参数
    public String valueName() {
        return Util.delStringQuo(value);
    }

    // 断开链表及参数链，释放整条链
    public void dealloc() {
        LLuaToken tk = this;
        while (tk != null) {
            LLuaToken next = tk.next;
            if (tk.params != null) {
                for (LLuaToken param : tk.params) {
                    param.dealloc();
                }
                tk.params = null;
            }
            tk.pre = null;
            tk.next = null;
            tk = next;
        }
    }

}
