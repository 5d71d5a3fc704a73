/*
 * Runtime error for malformed table text. Its message shows the source line around a failing
 * index, the index within that line, the character there and the absolute index; LuaParser creates
 * it only through the static factory.
 */
package com.talvetra.mmpaas.table;

class LuaTableParseException extends RuntimeException {

    private LuaTableParseException(String msg) {
        super(msg);
    }

    /**
     * Walks back from index to the previous '\n' and forward to the next '\n' or the last
     * character; the slice excludes end. E.g. in "x\nab=,\n}" with index 5, the line is 'ab=,' and
     * the in-line index is 3.
     */
    static LuaTableParseException parse(char[] data, int index) {
        int len = data.length;
        int start = -1;
        int end = -1;
        if (index == 0) {
            start = 0;
        } else if (index == len - 1) {
            end = len - 1;
        }
        if (start < 0) {
            start = index;
            while (start > 0) {
                if (data[start] == '\n') {
                    break;
                }
                --start;
            }
            if (start != index) {
                ++start;
            }
        }
        if (end < 0) {
            end = index;
            while (end < len - 1) {
                if (data[end] == '\n') {
                    break;
                }
                ++end;
            }
        }
        String s = new String(data, start, end - start);
        s = String.format("line:>>>%s<<<\nindex:%d, char:%c\nreal index:%d", s, index - start, data[index], index);
        return new LuaTableParseException(s);
    }
}
