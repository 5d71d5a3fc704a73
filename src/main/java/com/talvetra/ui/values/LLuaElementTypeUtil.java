/*
 * Holds the element type names and token texts that PSI checks compare against
 * IElementType.toString(), so each value must match the text the parser's element types print.
 */
package com.talvetra.ui.values;

public class LLuaElementTypeUtil {
    public static String ID = "ID";
    public static String TABLE_EXPR = "TABLE_EXPR";
    public static String TABLE_FIELD = "TABLE_FIELD";
    public static String TABLE_FIELD_SEP = "TABLE_FIELD_SEP";
    public static String ASSIGN_STAT = "ASSIGN_STAT";
    public static String LBRACK = "[";
    public static String LCURLY = "{";
    public static String LPAREN = "(";
    public static String RBRACK = "]";
    public static String RCURLY = "}";
    public static String RPAREN = ")";
    public static String ASSIGN = "=";
    public static String COMMA = ",";
    public static String LOCAL = "local";
    public static String STRING = "STRING";
    public static String ERROR_AT = "@";
    public static String BIND = "bind";

    /**
     * Type name of a top-level call statement, used to offer model() and preview().
     */
    public static String TOP_CALL = "CALL_STAT";
}
