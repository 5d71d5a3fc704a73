/*
 * Answers whether an attribute name is in the fixed set of callback attributes whose argument is a
 * function. The set is built once for the shared INSTANCE and never changes.
 */
package com.talvetra.core.parser.config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 回调属性：参数为函数，生成 view:attr(function() … end)
 */
public class ViewFuncAttributes {

    public static final ViewFuncAttributes INSTANCE = new ViewFuncAttributes();

    private final HashSet<String> _funcAttributes = new HashSet<>(Arrays.asList(
            "onClick", "onLongPress", "touchBegin", "touchMove", "touchEnd", "touchCancel"));

    private ViewFuncAttributes() {
    }

    public boolean isFuncAttribute(String attribute) {
        return _funcAttributes.contains(attribute);
    }
}
