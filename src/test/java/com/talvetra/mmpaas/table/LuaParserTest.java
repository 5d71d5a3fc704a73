/*
 * Parses Lua table source with LuaParser and reads entries back with keys built by LuaValue.parse.
 * It checks the type predicates, the quoting of strings in toTableString, and that a call
 * expression is kept as its source text.
 */
package com.talvetra.mmpaas.table;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LuaParserTest {

    @Test
    void valuesKeepTheirTypes() {
        // The leading comment contains braces, so the parser must skip the whole comment line
        // before the table.
        LuaTable t = LuaParser.parse("-- {x}\nreturn { a = nil, b = 12, c = 'x', d = true, e = { 1, 2 }, f = MBit:bor(Gravity.LEFT,Gravity.TOP) }".toCharArray());
        LuaValue a = t.get(LuaValue.parse("a"));
        LuaValue b = t.get(LuaValue.parse("b"));
        LuaValue c = t.get(LuaValue.parse("c"));
        LuaValue e = t.get(LuaValue.parse("e"));
        assertTrue(a.isNil());
        assertFalse(b.isNil());
        assertFalse(b.isBoolean());
        assertTrue(b.isNumber());
        assertTrue(t.get(LuaValue.parse("d")).isBoolean());
        assertTrue(c.isString());
        assertFalse(e.isString());
        assertFalse(e.isBoolean());
        assertTrue(e.isTable());
        assertEquals("'x'", c.toTableString());
        assertEquals("MBit:bor(Gravity.LEFT,Gravity.TOP)", t.get(LuaValue.parse("f")).getValue());
    }

    @Test
    void oneCharacterSpansAndNumberKeys() {
        LuaTable t = LuaParser.parse("{a=1, 3 = 'c', 5 = { k = 2 }}".toCharArray());
        // A number value comes back as a Long.
        assertEquals(1L, t.get(LuaValue.parse("a")).getValue());
        // Numeric keys are built from ints and must match the keys 3 and 5 written in the source.
        assertEquals("'c'", t.get(LuaValue.parse(3)).toTableString());
        assertTrue(t.get(LuaValue.parse(5)).isTable());
    }
}
