/*
 * Parses boolean property input so that only "true" or "false", in any letter case, reaches the
 * setter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 布尔属性，内容为 "true"/"false"
 */
public class BoolItem extends Item {

    public BoolItem(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        super(swissKnife, view, myAnnotation, setter, getterNames);
    }

    @Override
    protected Object parseContent(String content) {
        // This check is needed because Boolean.parseBoolean would turn any other text, such as
        // "yes", into false instead of rejecting it. Returning null makes Item.updateWithContent
        // skip the setter.
        if ("true".equalsIgnoreCase(content) || "false".equalsIgnoreCase(content)) {
            return Boolean.parseBoolean(content);
        }
        return null;
    }
}
