/*
 * Reads Lua table literal text from a char array into nested LuaTable maps. parse skips leading
 * text and `--` line comments up to the first '{'. parseTable then walks the characters once,
 * tracking quote and parenthesis state, and recurses on each nested '{'; the callee reports the
 * index of its '}' through a one-slot int array. Key and value text is cut out by newString, typed
 * by newValue and wrapped by LuaValue.parse before addValue stores it. Malformed input raises
 * LuaTableParseException, which points at the offending line.
 */
package com.talvetra.mmpaas.table;

import java.util.Arrays;

public class LuaParser {
    private static final char TABLE_START = '{';
    private static final char TABLE_END = '}';
    private static final char SEPARATOR = ',';
    private static final char EQUALS = '=';
    private static final char NEWLINE = '\n';
    private static final char COMMENT_MARK = '-';
    private static final char DOUBLE_QUOTE = '"';// 双引号
    private static final char SINGLE_QUOTE = '\'';// 单引号
    private static final char PAREN_OPEN = '(';// 左小括号
    private static final char PAREN_CLOSE = ')';// 右小括号
    /**
     * Characters that newString trims from both ends of a key or value; a carriage return is not
     * among them.
     */
    private static final char[] BLANK = new char[]{' ', '\n', '\t'};

    static {
        // Arrays.binarySearch in newString needs this array in ascending order, and the literal
        // above is not written in that order.
        Arrays.sort(BLANK);
    }

    /**
     * Leading text is skipped, and each `--` runs to the end of its line, so a brace inside such a
     * comment is ignored. If no '{' is found, i ends equal to data.length and parseTable throws
     * because the table never closes.
     */
    public static LuaTable parse(char[] data) {
        int len = data.length;
        int i = 0;
        for (; i < len; ++i) {
            int ni = removeComment(data, i, len);
            if (ni != i) {// 过滤掉字符串中的注释
                // ni is the newline index (or data.length); the loop's ++i then steps past it.
                i = ni;
            } else if (data[i] == TABLE_START) {
                break;
            }
        }
        // The single slot of out receives the index of the matching '}'; this top-level caller
        // does not use it.
        return parseTable(data, i, new int[1]);
    }

    /**
     * 移除字符串中的注释
     *
     * @param data 字符串数据
     * @param start 起始索引
     * @param maxLen 字符串长度
     * @return 移除注释后的索引
     */
    private static int removeComment(char[] data, int start, int maxLen) {
        // Requires start < maxLen. A single '-' as in '-5' is not a comment, so negative numbers
        // pass through untouched.
        if (data[start] == COMMENT_MARK && start < maxLen - 1 && data[start + 1] == COMMENT_MARK) {
            int j = start + 2;
            for (; j < maxLen; ++j) {
                if (data[j] == NEWLINE) {
                    break;
                }
            }
            start = j;
        }
        return start;
    }

    /**
     * table字面量： { ... }
     *
     * @param data 字符串数据
     * @param start 开始位置 data[ start ] == '{'
     * @param out 结束位置 下标 out[0]
     */
    private static LuaTable parseTable(char[] data, int start, int[] out) {
        int len = data.length;
        // stringKey holds the current entry's key when it is not an integer; numberKey is the last
        // integer key used, so the next numbered entry goes under numberKey + 1.
        String stringKey = null;
        int numberKey = 0;
        LuaTable ret = new LuaTable();
        // keyStart is where the current key text begins, with -1 meaning not yet seen. valueStart
        // is the first index after '=' and stays -1 until an '=' is met, so only key = value
        // entries reach addValue.
        int keyStart = start + 1;
        int valueStart = -1;
        boolean end = false;
        boolean inQM = false;// in quotation marks，是否在引号中
        boolean inSQM = false;// in single quotation marks，是否在单引号中
        // While bracketCount is above zero, parenthesised text such as call arguments is skipped
        // whole, including quotes and separators, and stays part of the value text.
        int bracketCount = 0;// 小括号对数
        for (int i = keyStart; i < len; ++i) {
            char c = data[i];
            // Quote state is tracked only outside parentheses. A quote preceded by a backslash, as
            // in \", does not end the string.
            if (bracketCount == 0) {
                if (c == DOUBLE_QUOTE) {
                    if (inSQM) {
                        // 单引号内的双引号按普通字符处理
                    } else if (inQM) {
                        if (i > 0) {// \",跳过转义字符
                            if (data[i - 1] == '\\') {
                                continue;
                            } else {
                                inQM = false;
                            }
                        }
                    } else {
                        inQM = true;
                    }
                    // Quotes never act as structure but stay inside the value text, because
                    // newString cuts by index; LuaValue.parse relies on seeing them.
                    continue;
                } else if (c == SINGLE_QUOTE) {
                    if (inQM) {
                        // 双引号内的单引号按普通字符处理
                    } else if (inSQM) {
                        if (i > 0) {// \',跳过转义字符
                            if (data[i - 1] == '\\') {
                                continue;
                            } else {
                                inSQM = false;
                            }
                        }
                    } else {
                        inSQM = true;
                    }
                    continue;
                }
            }
            if (!inQM && !inSQM) {
                if (c == PAREN_OPEN) {
                    ++bracketCount;
                    continue;
                } else if (c == PAREN_CLOSE) {
                    --bracketCount;
                    continue;
                }
            }
            // Inside quotes or parentheses, braces, commas and '=' are plain characters.
            if (inQM || inSQM || bracketCount > 0) {
                continue;
            }
            {
                // A `--` comment outside quotes is skipped to its newline. keyStart moves there so
                // the comment text cannot become part of the next key; the newline itself is
                // trimmed later.
                int ni = removeComment(data, i, len);
                if (ni != i) {// 过滤掉字符串中的注释
                    i = keyStart = ni;
                    continue;
                }
            }
            // A nested table takes the next number unless a string key precedes it; with '3 = {',
            // numberKey was set to 2, so ++ gives 3. These keys wrap an Integer, and
            // LuaValue.equals compares wrapped objects, so lookups need LuaValue.parse with an
            // int, not a long.
            if (c == TABLE_START) {// { { ...
                // Clearing valueStart keeps the comma after the nested '}' from storing the
                // table's text again as a scalar value.
                keyStart = -1;
                valueStart = -1;
                if (stringKey == null) {// 数字key
                    ++numberKey;
                    ret.put(LuaValue.parse(numberKey), parseTable(data, i, out));
                } else {// 字符串key
                    ret.put(LuaValue.parse(stringKey), parseTable(data, i, out));
                    stringKey = null;
                }
                // Resume at the nested '}', which the callee wrote into out[0]; the loop's ++i
                // steps past it.
                i = out[0];
            } else if (c == TABLE_END) {// } 当前table结束
                // The last entry may lack a trailing comma, so a pending value is stored here;
                // after a trailing comma valueStart is already -1.
                if (valueStart != -1) {
                    if (addValue(data, valueStart, stringKey, numberKey, i - 1, ret)) {
                        ++numberKey;// 数字自增
                    }
                }
                out[0] = i;
                end = true;
                break;
            } else {
                // keyStart is -1 only after a nested table; the next character restarts key text.
                if (keyStart == -1) {// key的第一个字符的下标
                    keyStart = i;
                }
                if (c == EQUALS) {// =
                    // Key text is trimmed. An empty key as in '{=1}' gives start > end, so
                    // newString returns null and this throws at the '='.
                    String key = newString(data, keyStart, i - 1);
                    if (key == null) {
                        throw LuaTableParseException.parse(data, i);
                    }
                    // A key such as "3" sets the integer counter to 2 (the value then goes under 3)
                    // and leaves stringKey null. A key such as "name" becomes a string key.
                    try {
                        // Keys that do not parse as an int, including ones out of int range, fall
                        // to the string-key branch.
                        numberKey = Integer.parseInt(key) - 1;
                    } catch (Throwable ignore) {
                        // 字符串key
                        stringKey = key;
                    }
                    valueStart = i + 1;// value的第一个字符的下标
                } else if (c == SEPARATOR) {// ,
                    // A comma closes the entry: any pending value is stored, then the key state
                    // restarts right after the comma.
                    if (valueStart != -1) {
                        if (addValue(data, valueStart, stringKey, numberKey, i - 1, ret)) {
                            ++numberKey;// 数字自增
                        }
                    }
                    keyStart = i + 1;
                    valueStart = -1;
                    stringKey = null;
                }
            }
        }
        // Reaching the end of the data without the matching '}' is an error, reported at the last
        // character.
        if (!end) {
            throw LuaTableParseException.parse(data, len - 1);
        }
        return ret;
    }

    /**
     * numberKey is a copy. With no string key, the value goes under numberKey + 1 (numberKey 2
     * stores under 3), and true tells the caller to bump its own counter. A repeated key replaces
     * the earlier value.
     */
    private static boolean addValue(char[] data, int valueStart, String stringKey, int numberKey,
                                    int valueEnd, LuaTable t) {
        // An empty value as in 'a=,' gives start > end and throws at valueEnd.
        String value = newString(data, valueStart, valueEnd);
        if (value == null) {
            throw LuaTableParseException.parse(data, valueEnd);
        }
        // newValue picks the Java type from the text; LuaValue.parse then wraps it, so text in
        // double quotes becomes a LuaRealString that keeps its quotes.
        LuaValue v = LuaValue.parse(newValue(value));
        if (stringKey == null) {
            ++numberKey;
            t.put(LuaValue.parse(numberKey), v);
            return true;
        }
        t.put(LuaValue.parse(stringKey), v);
        return false;
    }

    /**
     * Returns data[start..end] inclusive with blanks trimmed from both ends, or null when start >
     * end; e.g. ' ab ' over 0..3 trims to 1..2 and gives 'ab'. The loops stop at start == end.
     */
    private static String newString(char[] data, int start, int end) {
        if (start > end) {
            return null;
        }
        while (start < end && Arrays.binarySearch(BLANK, data[start]) >= 0) {
            ++start;
        }
        while (start < end && Arrays.binarySearch(BLANK, data[end]) >= 0) {
            --end;
        }
        if (start > end) {
            return null;
        }
        return new String(data, start, end - start + 1);
    }

    /**
     * nil maps to null, true/false to Boolean, and text starting with a digit or '-' is tried as
     * Long, then Double, then kept as text. E.g. '12' gives 12L, '1.5' gives 1.5, and '0x10' fails
     * both and stays a String.
     */
    private static Object newValue(String value) {
        if (LuaValue.S_NIL.equals(value)) {
            return null;
        }
        if ("true".equals(value)) {
            // Autoboxing yields Boolean.TRUE or Boolean.FALSE, which LuaValue.parse matches by
            // identity.
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        // value is never empty here, because newString returns either null or at least one
        // character.
        if (value.charAt(0) <= '9' && value.charAt(0) >= '0' || value.charAt(0) == '-') {
            try {
                return Long.parseLong(value);
            } catch (Throwable e) {
                try {
                    return Double.parseDouble(value);
                } catch (Throwable e1) {
                    return value;
                }
            }
        }
        return value;
    }

}
