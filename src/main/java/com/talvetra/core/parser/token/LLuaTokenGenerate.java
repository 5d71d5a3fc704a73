/*
 * Accumulates tokens, fed in one at a time, into per-statement chains. After block(), the next
 * token starts a new chain whose head is added to blocks; every other token is linked after the
 * previous one. end() marks the last token as ending its line and makes the next token start a new
 * chain. clear() additionally empties blocks and resets the line counter.
 */
package com.talvetra.core.parser.token;

import java.util.ArrayList;
import java.util.List;

/**
 * 编译时由 LuaC 逐个送入词法节点；blocks 中保存每个顶层语句的第一个节点。
 */
public class LLuaTokenGenerate {

    public static final LLuaTokenGenerate INSTANCE = new LLuaTokenGenerate();

    public final List<LLuaToken> blocks = new ArrayList<>();

    private LLuaToken _last = null;
    private int _lastLine = 0;
    private boolean _newBlock = true;

    private LLuaTokenGenerate() {
    }

    /**
     * 下一个节点开始一个新的顶层语句
     */
    public void block() {
        _newBlock = true;
    }

    /**
     * 送入一个词法节点，line 为它所在的源码行
     */
    public void token(int token, String value, int line) {
        // A token on a later line marks the previous token as the end of its line; tokens on the
        // same line leave that flag unset.
        if (_last != null && line > _lastLine) {
            _last.isLine = true;
        }
        LLuaToken tk;
        if (_newBlock || _last == null) {
            tk = new LLuaToken(token, value, null);
            blocks.add(tk);
            _newBlock = false;
        } else {
            tk = new LLuaToken(token, value, _last);
        }
        _last = tk;
        _lastLine = line;
    }

    /**
     * 源码结束，最后一个节点也结束一行
     */
    public void end() {
        if (_last != null) {
            _last.isLine = true;
        }
        _last = null;
        _newBlock = true;
    }

    public void clear() {
        blocks.clear();
        _last = null;
        _lastLine = 0;
        _newBlock = true;
    }
}
