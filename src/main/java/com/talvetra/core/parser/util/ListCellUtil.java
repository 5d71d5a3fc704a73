/*
 * Keeps one static set of attribute names for the whole process; adding a duplicate has no effect,
 * and the getter returns the live set itself.
 */
package com.talvetra.core.parser.util;

import java.util.Collection;
import java.util.HashSet;

public class ListCellUtil {

    private static HashSet<String> _cellBindAttributes = new HashSet<>();

    public static void addCellBindAttribute(String attrName){
        _cellBindAttributes.add(attrName);
    }

    public static Collection<String> getCellBindAttributes(){
        return _cellBindAttributes;
    }

    public static void clearCellBindAttributes(){
        _cellBindAttributes.clear();
    }
}
