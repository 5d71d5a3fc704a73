/*
 * Lexes the chunk into parallel lists of token codes with lines and token texts, skims those
 * tokens with a cut-down statement grammar to mark where each top-level statement starts, then
 * replays them to LLuaTokenGenerate. Unlike LuaJ's LexState, it builds no FuncState or bytecode
 * and raises no LuaError. Malformed input is not reported, and an unclosed string, comment or
 * block just runs on to <eos>.
 */
package com.luaj.vm2.compiler;

import com.talvetra.core.parser.token.LLuaTokenGenerate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the modified LuaJ LexState: the LuaJ 3.0 (Lua 5.2) token set with a public
 * luaX_tokens, a lexer that keeps each token's source text (strings with their quotes), and a
 * skimming pass over the statement grammar that finds where each top-level statement starts.
 * The chunk has already passed org.luaj.vm2's compiler, so both passes may assume valid syntax.
 */
public class LexState {

    public static final int TK_AND = 257, TK_BREAK = 258, TK_DO = 259, TK_ELSE = 260, TK_ELSEIF = 261,
            TK_END = 262, TK_FALSE = 263, TK_FOR = 264, TK_FUNCTION = 265, TK_GOTO = 266, TK_IF = 267,
            TK_IN = 268, TK_LOCAL = 269, TK_NIL = 270, TK_NOT = 271, TK_OR = 272, TK_REPEAT = 273,
            TK_RETURN = 274, TK_THEN = 275, TK_TRUE = 276, TK_UNTIL = 277, TK_WHILE = 278,
            TK_CONCAT = 279, TK_DOTS = 280, TK_EQ = 281, TK_GE = 282, TK_LE = 283, TK_NE = 284,
            TK_DBCOLON = 285, TK_EOS = 286, TK_NUMBER = 287, TK_NAME = 288, TK_STRING = 289;

    public static final String[] luaX_tokens = {
            "and", "break", "do", "else", "elseif",
            "end", "false", "for", "function", "goto", "if",
            "in", "local", "nil", "not", "or", "repeat",
            "return", "then", "true", "until", "while",
            "..", "...", "==", ">=", "<=", "~=",
            "::", "<eos>", "<number>", "<name>", "<string>", "<eof>",
    };

    private static final HashMap<String, Integer> RESERVED = new HashMap<>();

    static {
        for (int i = 0; i <= TK_WHILE - TK_AND; i++) {
            RESERVED.put(luaX_tokens[i], TK_AND + i);
        }
    }

    private final String src;
    private int pos = 0;
    private int line = 1;
    private final List<int[]> tokens = new ArrayList<>(); // {token, line}
    private final List<String> values = new ArrayList<>();

    public LexState(byte[] source) {
        this.src = new String(source, StandardCharsets.UTF_8);
    }

    /**
     * Lexes the chunk and hands every token to LLuaTokenGenerate, calling block() before the
     * first token of each top-level statement; ';' between top-level statements is dropped.
     */
    public void feedTokens() {
        llex();
        boolean[] starts = new boolean[tokens.size()];
        boolean[] dropped = new boolean[tokens.size()];
        p = 0;
        while (t() != TK_EOS) {
            if (t() == ';') {
                dropped[p++] = true;
                continue;
            }
            starts[p] = true;
            statement();
        }
        LLuaTokenGenerate generate = LLuaTokenGenerate.INSTANCE;
        for (int i = 0; i < tokens.size() - 1; i++) {
            if (dropped[i]) {
                continue;
            }
            if (starts[i]) {
                generate.block();
            }
            // Token texts differ from LuaJ's SemInfo: names and numbers keep their source
            // spelling, strings keep their quotes and undecoded escapes, and keywords and
            // operators carry an empty string.
            generate.token(tokens.get(i)[0], values.get(i), tokens.get(i)[1]);
        }
        generate.end();
    }

    // ---------------------------------------------------------------- lexer

    private char ch(int offset) {
        int i = pos + offset;
        return i < src.length() ? src.charAt(i) : 0;
    }

    private void add(int token, String value, int tokenLine) {
        tokens.add(new int[]{token, tokenLine});
        values.add(value);
    }

    private void llex() {
        while (pos < src.length()) {
            char c = ch(0);
            int start = pos;
            int startLine = line;
            if (c == '\n' || c == '\r') {
                newline();
            } else if (c == ' ' || c == '\t' || c == '\f' || c == 0x0B) {
                pos++;
            } else if (c == '-' && ch(1) == '-') {
                pos += 2;
                if (ch(0) == '[' && longBracketLevel() >= 0) {
                    longString();
                } else {
                    while (pos < src.length() && ch(0) != '\n' && ch(0) != '\r') pos++;
                }
            } else if (c == '[' && longBracketLevel() >= 0) {
                longString();
                add(TK_STRING, src.substring(start, pos), startLine);
            } else if (c == '"' || c == '\'') {
                pos++;
                while (pos < src.length() && ch(0) != c) {
                    if (ch(0) == '\\') {
                        pos++;
                        if (ch(0) == '\r' || ch(0) == '\n') {
                            newline();
                            continue;
                        }
                    }
                    pos++;
                }
                pos++;
                add(TK_STRING, src.substring(start, pos), startLine);
            } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(ch(1)))) {
                boolean hex = c == '0' && (ch(1) == 'x' || ch(1) == 'X');
                pos += hex ? 2 : 0;
                while (true) {
                    char n = ch(0);
                    if ((hex ? (n == 'p' || n == 'P') : (n == 'e' || n == 'E')) && (ch(1) == '+' || ch(1) == '-')) {
                        pos += 2;
                    } else if (Character.isLetterOrDigit(n) || n == '.') {
                        pos++;
                    } else {
                        break;
                    }
                }
                add(TK_NUMBER, src.substring(start, pos), startLine);
            } else if (Character.isLetter(c) || c == '_') {
                while (Character.isLetterOrDigit(ch(0)) || ch(0) == '_') pos++;
                String name = src.substring(start, pos);
                Integer reserved = RESERVED.get(name);
                if (reserved != null) {
                    add(reserved, "", startLine);
                } else {
                    add(TK_NAME, name, startLine);
                }
            } else {
                int token = c;
                String two = src.substring(pos, Math.min(pos + 2, src.length()));
                if (src.startsWith("...", pos)) {
                    token = TK_DOTS;
                } else if (two.equals("..")) {
                    token = TK_CONCAT;
                } else if (two.equals("==")) {
                    token = TK_EQ;
                } else if (two.equals(">=")) {
                    token = TK_GE;
                } else if (two.equals("<=")) {
                    token = TK_LE;
                } else if (two.equals("~=")) {
                    token = TK_NE;
                } else if (two.equals("::")) {
                    token = TK_DBCOLON;
                }
                pos += token == TK_DOTS ? 3 : token > 256 ? 2 : 1;
                add(token, "", startLine);
            }
        }
        add(TK_EOS, "", line);
    }

    private void newline() {
        char c = ch(0);
        pos++;
        if ((ch(0) == '\n' || ch(0) == '\r') && ch(0) != c) {
            pos++;
        }
        line++;
    }

    // "[[" or "[==[" at pos: its level, else -1
    private int longBracketLevel() {
        int i = 1;
        while (ch(i) == '=') i++;
        return ch(i) == '[' ? i - 1 : -1;
    }

    private void longString() {
        int level = longBracketLevel();
        pos += level + 2;
        String close = "]" + "=".repeat(level) + "]";
        while (pos < src.length() && !src.startsWith(close, pos)) {
            if (ch(0) == '\n' || ch(0) == '\r') {
                newline();
            } else {
                pos++;
            }
        }
        pos += close.length();
    }

    // ---------------------------------------------------------------- statements

    private int p;

    private int t() {
        return tokens.get(Math.min(p, tokens.size() - 1))[0];
    }

    private void statement() {
        switch (t()) {
            case TK_IF:
            case TK_WHILE:
            case TK_FOR:
            case TK_DO:
            case TK_FUNCTION:
                skipBlock();
                break;
            case TK_REPEAT:
                skipBlock();
                expr();
                break;
            case TK_LOCAL:
                p++;
                if (t() == TK_FUNCTION) {
                    skipBlock();
                } else {
                    p++;
                    while (t() == ',') p += 2;
                    if (t() == '=') {
                        p++;
                        exprlist();
                    }
                }
                break;
            case TK_DBCOLON:
                p += 3;
                break;
            case TK_RETURN:
                p++;
                if (t() != TK_EOS && t() != ';' && t() != TK_END && t() != TK_ELSE && t() != TK_ELSEIF && t() != TK_UNTIL) {
                    exprlist();
                }
                break;
            case TK_BREAK:
                p++;
                break;
            case TK_GOTO:
                p += 2;
                break;
            default:
                suffixedexp();
                if (t() == '=' || t() == ',') {
                    while (t() == ',') {
                        p++;
                        suffixedexp();
                    }
                    p++;
                    exprlist();
                }
        }
    }

    // from a block keyword to the end/until that closes it; the "do" of while/for opens nothing
    private void skipBlock() {
        int depth = 0;
        int pendingDo = 0;
        do {
            switch (t()) {
                case TK_WHILE:
                case TK_FOR:
                    pendingDo++;
                    depth++;
                    break;
                case TK_DO:
                    if (pendingDo > 0) {
                        pendingDo--;
                    } else {
                        depth++;
                    }
                    break;
                case TK_FUNCTION:
                case TK_IF:
                case TK_REPEAT:
                    depth++;
                    break;
                case TK_END:
                case TK_UNTIL:
                    depth--;
                    break;
                case TK_EOS:
                    return;
            }
            p++;
        } while (depth > 0);
    }

    // from an opening bracket to its closing one
    private void skipBalanced() {
        int depth = 0;
        do {
            int tk = t();
            if (tk == '(' || tk == '[' || tk == '{') {
                depth++;
            } else if (tk == ')' || tk == ']' || tk == '}') {
                depth--;
            } else if (tk == TK_EOS) {
                return;
            }
            p++;
        } while (depth > 0);
    }

    private void exprlist() {
        expr();
        while (t() == ',') {
            p++;
            expr();
        }
    }

    private void expr() {
        while (true) {
            while (t() == TK_NOT || t() == '-' || t() == '#') p++;
            simpleexp();
            if (!isBinaryOperator(t())) {
                return;
            }
            p++;
        }
    }

    private static boolean isBinaryOperator(int tk) {
        switch (tk) {
            case '+': case '-': case '*': case '/': case '%': case '^': case '<': case '>':
            case TK_CONCAT: case TK_EQ: case TK_NE: case TK_LE: case TK_GE: case TK_AND: case TK_OR:
                return true;
        }
        return false;
    }

    private void simpleexp() {
        switch (t()) {
            case TK_NUMBER:
            case TK_STRING:
            case TK_NIL:
            case TK_TRUE:
            case TK_FALSE:
            case TK_DOTS:
                p++;
                break;
            case '{':
                skipBalanced();
                break;
            case TK_FUNCTION:
                skipBlock();
                break;
            default:
                suffixedexp();
        }
    }

    private void suffixedexp() {
        if (t() == '(') {
            skipBalanced();
        } else {
            p++;
        }
        while (true) {
            switch (t()) {
                case '.':
                case ':':
                    p += 2;
                    break;
                case '[':
                case '(':
                case '{':
                    skipBalanced();
                    break;
                case TK_STRING:
                    p++;
                    break;
                default:
                    return;
            }
        }
    }
}
