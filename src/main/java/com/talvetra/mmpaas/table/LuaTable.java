/*
 * Holds a Lua table as an insertion-ordered LinkedHashMap of LuaValue keys to LuaValue values,
 * offered through the Map interface by delegation and printed back as Lua table text. Output order
 * follows the order in which keys were first put; putting an existing key again replaces its value
 * without moving it.
 */
package com.talvetra.mmpaas.table;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LuaTable extends LuaValue<LinkedHashMap<LuaValue, LuaValue>> implements Map<LuaValue, LuaValue> {

    /**
     * Indent unit used by toTableString: one space per level.
     */
    private final static String BLANK = " ";

    public LuaTable() {
        // Created here, so a table's wrapped map is never null.
        this.value = new LinkedHashMap<>();
    }

    @Override
    public int type() {
        return LuaValue.LUA_TTABLE;
    }

    @Override
    public String toJString() {
        return toTableString();
    }

    @Override
    public String toTableString() {
        StringBuilder sb = new StringBuilder();
        // Entries get one blank and the closing brace none; e.g. a table holding a = 1 prints as
        // '{\n a = 1,\n}'.
        this.appendToTable(sb, 1, BLANK);
        return sb.toString();
    }

    /**
     * blank is the indent unit. Entries get it blankCount times, and the closing brace one time
     * fewer.
     */
    public String toString(String blank, int blankCount) {
        StringBuilder sb = new StringBuilder();
        this.appendToTable(sb, blankCount, blank);
        return sb.toString();
    }

    /**
     * Writes nested tables recursively, one indent level deeper. Numeric keys are left out and
     * only their value is written; other keys go through toTableString, so a quoted key keeps its
     * quotes and a bare one is written bare. Every entry, the last one included, ends with ',' and
     * a newline.
     */
    private void appendToTable(StringBuilder sb, int bCount, String blank) {
        sb.append('{').append('\n');
        for (Map.Entry<LuaValue, LuaValue> entry : this.value.entrySet()) {
            LuaValue k = entry.getKey();
            LuaValue v = entry.getValue();
            appenBlank(sb, bCount, blank);
            if (!k.isNumber()) {
                sb.append(k.toTableString()).append(' ').append('=').append(' ');
            }
            if (v.isTable()) {
                LuaTable t = (LuaTable) v;
                t.appendToTable(sb, bCount + 1, blank);
            } else {
                sb.append(v.toTableString());
            }
            sb.append(',');
            sb.append('\n');
        }
        appenBlank(sb, bCount - 1, blank);
        sb.append('}');
    }

    /**
     * Appends blank bCount times; zero or a negative count appends nothing.
     */
    private static void appenBlank(StringBuilder sb, int bCount, String blank) {
        while (bCount > 0) {
            sb.append(blank);
            --bCount;
        }
    }

    @Override
    public int size() {
        return this.value.size();
    }

    @Override
    public boolean isEmpty() {
        return this.value.isEmpty();
    }

    /**
     * Keys are compared with LuaValue.equals on the wrapped value, so a number key wrapping an
     * Integer does not match one wrapping a Long.
     */
    @Override
    public boolean containsKey(Object key) {
        return this.value.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.value.containsValue(value);
    }

    @Override
    public LuaValue get(Object key) {
        return this.value.get(key);
    }

    @Override
    public LuaValue put(LuaValue key, LuaValue value) {
        return this.value.put(key, value);
    }

    @Override
    public LuaValue remove(Object key) {
        return this.value.remove(key);
    }

    @Override
    public void putAll(Map<? extends LuaValue, ? extends LuaValue> m) {
        this.value.putAll(m);
    }

    @Override
    public void clear() {
        this.value.clear();
    }

    @Override
    public Set<LuaValue> keySet() {
        return this.value.keySet();
    }

    @Override
    public Collection<LuaValue> values() {
        return this.value.values();
    }

    @Override
    public Set<Entry<LuaValue, LuaValue>> entrySet() {
        return this.value.entrySet();
    }
}
