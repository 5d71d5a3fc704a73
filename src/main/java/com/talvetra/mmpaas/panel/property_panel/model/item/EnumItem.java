/*
 * Maps an int-valued property to named constants, using a name-to-value map that SwissKnife
 * supplies. The getter's int is shown as its matching name, and a typed name is turned back into
 * its int for the setter. Both the menu and the shown name follow the order that getEnumMenuItems
 * produces.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;
import java.util.Map;

import javax.swing.JComponent;

/**
 * 枚举属性：myAnnotation.enumClass 中的 int 常量，显示常量名
 */
public class EnumItem extends Item {

    private final Map<String, Integer> enumMap;

    public EnumItem(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        super(swissKnife, view, myAnnotation, setter, getterNames);
        enumMap = swissKnife.getEnumMap(myAnnotation);
    }

    /**
     * 按常量值排序的常量名
     */
    public String[] getEnumMenuItems() {
        // Sorting by value and then by name gives a stable order even when two names share a
        // value; for example, {B=1, A=1, C=0} yields C, A, B.
        return enumMap.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().thenComparing(Map.Entry.comparingByKey()))
                .map(Map.Entry::getKey)
                .toArray(String[]::new);
    }

    @Override
    protected String toContent(Object value) {
        // When several names share the value, the first in sorted order is shown; if nothing
        // matches, the result is an empty string.
        for (String name : getEnumMenuItems()) {
            if (enumMap.get(name).equals(value)) {
                return name;
            }
        }
        return "";
    }

    @Override
    protected Object parseContent(String content) {
        // An unknown name yields null, which makes updateWithContent skip the setter.
        return enumMap.get(content);
    }
}
