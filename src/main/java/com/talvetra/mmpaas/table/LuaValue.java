/*
 * Models Lua data as an abstract generic base holding one wrapped Java value, with private
 * subclasses for nil, boolean, string, quoted string and number. The static parse factory picks
 * the subclass from a Java object and reuses shared instances for nil, true and false. Each
 * subclass reports a type code, which the is* tests read through checkType. Equality and hashing
 * go by the wrapped value alone.
 */
package com.talvetra.mmpaas.table;

import java.util.Objects;

public abstract class LuaValue<T> {

    public static final int LUA_TNIL = 0; // 空值
    public static final int LUA_TBOOLEAN = 1; // 逻辑值:true/false
    public static final int LUA_TNUMBER = 3; // 数字
    public static final int LUA_TSTRING = 4; // 字符串
    public static final int LUA_TTABLE = 5; // 表
    /**
     * A bit OR'd onto a type code rather than a type of its own; LuaRealString reports LUA_TSTRING
     * | LUA_REAL, which both isString and isRealString accept.
     */
    public static final int LUA_REAL = (1 << 8); // 实际类型值 [该类型不是实际类型，而是实际类型的标识，请注意类型判断时的小细节]

    public static final String S_NIL = "nil";

    /**
     * Shared instances returned by parse, so every nil, true or false value produced is the same
     * object.
     */
    private static LuaNil nil;
    private static LuaBoolean True;
    private static LuaBoolean False;

    static {
        nil = new LuaNil();
        True = new LuaBoolean(Boolean.TRUE);
        False = new LuaBoolean(Boolean.FALSE);
    }

    /**
     * Returns null for any type other than null, Boolean, Number or String. Booleans match by
     * identity, which holds for autoboxed values. A String starting and ending with a double
     * quote, e.g. "hi" with its quotes, becomes a LuaRealString, and other text a LuaString; the
     * parser passes only non-empty text here.
     */
    public static LuaValue parse(Object s) {
        if (s == null) {
            return nil;
        } else if (s == Boolean.TRUE) {
            return True;
        } else if (s == Boolean.FALSE) {
            return False;
        } else if (s instanceof Number) {
            return new LuaNumber((Number) s);
        } else if (s instanceof String) {
            String str = s.toString();
            if (str.charAt(0) == '"' && str.charAt(str.length() - 1) == '"') {
                return new LuaRealString(str);
            }
            return new LuaString(str);
        }

        return null;
    }

    abstract public int type();

    abstract public String toJString();

    abstract public String toTableString();

    /**
     * The wrapped Java value; it stays null for nil.
     */
    protected T value;

    public T getValue() {
        return value;
    }

    public boolean isNil() {
        return checkType(LUA_TNIL);
    }

    public boolean isBoolean() {
        return checkType(LUA_TBOOLEAN);
    }

    public boolean isNumber() {
        return checkType(LUA_TNUMBER);
    }

    public boolean isString() {
        return checkType(LUA_TSTRING);
    }

    public boolean isRealString() {
        return isString() && checkType(LUA_REAL);
    }

    public boolean isTable() {
        return checkType(LUA_TTABLE);
    }


    /**
     * LUA_REAL is a flag and is tested bit-wise; the other type codes are compared whole, with the
     * flag removed.
     */
    private boolean checkType(int mask) {
        // For a quoted string, type() is LUA_TSTRING | LUA_REAL: masking the flag off leaves
        // LUA_TSTRING, so isString holds, and the flag bit is set, so isRealString holds.
        if (mask == LUA_REAL) {
            return (type() & mask) == mask;
        }
        return (type() & ~LUA_REAL) == mask;
    }

    @Override
    public String toString() {
        // E.g. a number 5 prints as '5-type(3)'.
        return value + "-type(" + type() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // The subclass is ignored; only the wrapped values are compared, so numbers wrapping
        // Integer 1 and Long 1 are not equal. hashCode uses the same value, which keeps the two
        // consistent.
        if (this == o) return true;
        if (!(o instanceof LuaValue)) return false;
        LuaValue<?> luaValue = (LuaValue<?>) o;
        return Objects.equals(value, luaValue.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    /**
     * nil renders as 'nil' in table text but as Java null from toJString.
     */
    private static class LuaNil extends LuaValue<Void> {
        @Override
        public int type() {
            return LUA_TNIL;
        }

        @Override
        public String toJString() {
            return null;
        }

        @Override
        public String toTableString() {
            return S_NIL;
        }
    }

    private static class LuaBoolean extends LuaValue<Boolean> {

        private LuaBoolean(Boolean b) {
            this.value = b;
        }

        @Override
        public int type() {
            return LUA_TBOOLEAN;
        }

        @Override
        public String toJString() {
            return this.value.toString();
        }

        @Override
        public String toTableString() {
            return this.value.toString();
        }
    }

    private static class LuaString extends LuaValue<String> {

        private LuaString(String value) {
            this.value = value;
        }

        @Override
        public int type() {
            return LUA_TSTRING;
        }

        @Override
        public String toJString() {
            return this.value;
        }

        @Override
        public String toTableString() {
            return this.value;
        }
    }

    /**
     * A double-quoted string stored with its quotes. The inherited toTableString writes them back,
     * while toJString drops only the first and last character and leaves escapes as they are.
     */
    private final static class LuaRealString extends LuaString {
        private LuaRealString(String value) {
            super(value);
        }

        @Override
        public int type() {
            return super.type() | LUA_REAL;
        }

        @Override
        public String toJString() {
            return this.value.substring(1, this.value.length() - 1);
        }
    }

    /**
     * Keeps whatever Number parse received: an Integer for keys numbered by the parser, or a Long
     * or Double for parsed values.
     */
    private final static class LuaNumber extends LuaValue<Number> {
        private LuaNumber(Number value) {
            this.value = value;
        }

        @Override
        public int type() {
            return LUA_TNUMBER;
        }

        @Override
        public String toJString() {
            return String.valueOf(this.value);
        }

        @Override
        public String toTableString() {
            return String.valueOf(this.value);
        }
    }
}
