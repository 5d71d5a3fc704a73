/*
 * Converts between Color values and hex text for a color property row. Getter values are shown
 * through ColorUtil.toHexString, and typed text is turned back into a Color through
 * ColorUtil.toColor before it reaches the setter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.colorChoose.utils.ColorUtil;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.awt.Color;
import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 颜色属性，内容为 "#rrggbb" 或 "#aarrggbb"
 */
public class ColorItem extends Item {

    public ColorItem(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        super(swissKnife, view, myAnnotation, setter, getterNames);
    }

    @Override
    protected String toContent(Object value) {
        // Any value that is not a Color, including null, shows as an empty field.
        return value instanceof Color ? ColorUtil.toHexString((Color) value, true) : "";
    }

    @Override
    protected Object parseContent(String content) {
        // A NumberFormatException from malformed hex becomes null, so updateWithContent leaves the
        // property unchanged.
        try {
            return ColorUtil.toColor(content);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
