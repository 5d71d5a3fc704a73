/*
 * Runs once on construction over a statement's token chain and turns each '(' that has not been
 * processed into a grouped call. group walks to the matching ')', splits the tokens between them
 * at top-level commas into detached parameter chains, and links '(' directly to ')'. Each
 * parameter chain is then parsed again, so nested calls are grouped too.
 */
package com.talvetra.core.parser.params;

import com.talvetra.core.parser.token.LLuaToken;

import java.util.ArrayList;

/**
 * 参数分组：把每个 '(' 到与之配对的 ')' 之间的节点从链中取出，按顶层 ',' 拆成参数链挂到 '(' 的 params 上，
 * 每个参数链的头节点 pre 为 null，'(' 的 next 直接连到 ')'；参数中的括号递归处理。
 */
public class TokenParamsParser {

    public TokenParamsParser(LLuaToken block) {
        parse(block);
    }

    private void parse(LLuaToken tk) {
        while (tk != null) {
            // A non-null params list marks a '(' that is already grouped, so running the parser
            // again over the same chain does not regroup it.
            if (tk.token == '(' && tk.params == null) {
                // The walk continues from the closing ')' that group returns.
                tk = group(tk);
            }
            tk = tk.next;
        }
    }

    // 返回与 open 配对的 ')'
    private LLuaToken group(LLuaToken open) {
        open.params = new ArrayList<>();
        int brackets = 0;   // ( [ {
        int blocks = 0;     // function/if/while/for/repeat/do … end/until
        int pendingDo = 0;  // while/for 的 do 不再开新块
        LLuaToken head = null;
        LLuaToken tk = open.next;
        while (tk != null) {
            int v = tk.token;
            // Only a comma or ')' outside all brackets and blocks ends a parameter, so f(a, {b,
            // c}) yields two parameters, not three.
            if (brackets == 0 && blocks == 0 && (v == ')' || v == ',')) {
                // An empty slot adds no parameter: f() gets an empty list, and f(a,,b) gets two
                // entries.
                if (head != null) {
                    cut(head, tk.pre);
                    open.params.add(head);
                }
                head = null;
                if (v == ')') {
                    break;
                }
                tk = tk.next;
                continue;
            }
            if (head == null) {
                head = tk;
            }
            if (v == '(' || v == '[' || v == '{') {
                brackets++;
            } else if (v == ')' || v == ']' || v == '}') {
                brackets--;
            } else if (v == 278 || v == 264) {  // while for
                pendingDo++;
                blocks++;
            } else if (v == 259) {              // do
                if (pendingDo > 0) {
                    pendingDo--;
                } else {
                    blocks++;
                }
            } else if (v == 265 || v == 267 || v == 273) {  // function if repeat
                blocks++;
            } else if (v == 262 || v == 277) {  // end until
                blocks--;
            }
            tk = tk.next;
        }
        // Links '(' straight to its ')' after the parameters have been cut out, so the outer chain
        // skips the arguments. If no ')' was found, '(' becomes the end of the chain.
        open.next = tk;
        if (tk != null) {
            tk.pre = open;
        }
        for (LLuaToken param : open.params) {
            parse(param);
        }
        return tk;
    }

    private void cut(LLuaToken head, LLuaToken last) {
        if (head.pre != null && head.pre.next == head) {
            head.pre.next = null;
        }
        head.pre = null;
        last.next = null;
    }
}
