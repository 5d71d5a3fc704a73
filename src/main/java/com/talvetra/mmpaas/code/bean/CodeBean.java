/*
 * Holds a depth, a breadth and an insertion-ordered map of string parameters.
 */
package com.talvetra.mmpaas.code.bean;

import java.util.LinkedHashMap;

public class CodeBean {
    public int depth;
    public int breadth;
    public LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
}
