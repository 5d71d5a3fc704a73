/*
 * Maps variable names to type strings in one static map; a later put replaces the type, unknown
 * names return null.
 */
package com.talvetra.core.parser.util;

import java.util.HashMap;

public class VariableNameTypeUtil {

    private static HashMap<String,String> _variableNames = new HashMap<>();

    public static void put(String varName,String type){
        _variableNames.put(varName,type);
    }

    public static String get(String varName){
        return _variableNames.get(varName);
    }

}
