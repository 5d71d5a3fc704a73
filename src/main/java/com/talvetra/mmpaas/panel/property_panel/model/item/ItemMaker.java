/*
 * Chooses the Item subclass for a property by asking SwissKnife about the type of the first
 * getter. It tests enum, color, string, boolean and integer, then float, double or number, in that
 * order. It returns null when the setter is missing, when there are no getter names, when no type
 * matches, or when a check throws a NullPointerException.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 按第一个 getter 的类型创建对应的 Item
 */
public class ItemMaker {

    public static Item create(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        if (setter == null || getterNames == null || getterNames.length == 0) {
            return null;
        }
        // The remaining getter names are not inspected; they are formatted by the same subclass.
        String name = getterNames[0];
        try {
            // Order matters here: a getter that passes both isEnum and isInteger becomes an
            // EnumItem, not an IntegerItem.
            if (swissKnife.isEnum(name)) {
                return new EnumItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
            if (swissKnife.isColor(name)) {
                return new ColorItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
            if (swissKnife.isString(name)) {
                return new StringItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
            if (swissKnife.isBoolean(name)) {
                return new BoolItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
            if (swissKnife.isInteger(name)) {
                return new IntegerItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
            if (swissKnife.isFloat(name) || swissKnife.isDouble(name) || swissKnife.isNumber(name)) {
                return new NumberItem(swissKnife, view, myAnnotation, setter, getterNames);
            }
        } catch (NullPointerException e) {
            // getter 不存在
            return null;
        }
        return null;
    }
}
