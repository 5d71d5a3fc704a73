/*
 * Converts numeric property values to text and back. toContent prints whole numbers without a
 * decimal part. parseContent accepts values within the annotation's minLimit and maxLimit.
 * toParameter boxes the result to the setter's float, int or double type. Width and height rows
 * also accept the two layout keywords.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 数值属性（double/float）；宽度、高度另可取 WRAP_CONTENT(-2)/MATCH_PARENT(-1)
 */
public class NumberItem extends Item {

    public static final String WRAP_CONTENT = "WRAP_CONTENT";
    public static final String MATCH_PARENT = "MATCH_PARENT";
    private static final int WRAP_CONTENT_VALUE = -2;
    private static final int MATCH_PARENT_VALUE = -1;

    public NumberItem(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        super(swissKnife, view, myAnnotation, setter, getterNames);
    }

    /**
     * 宽度、高度属性
     */
    protected boolean isSize() {
        // Drops the five-character sort prefix and compares the rest with the names for width and
        // height.
        String name = myAnnotation.desc().substring(5);
        return "宽度".equals(name) || "高度".equals(name);
    }

    @Override
    protected String toContent(Object value) {
        if (!(value instanceof Number)) {
            return super.toContent(value);
        }
        double number = ((Number) value).doubleValue();
        // The keywords are checked before the whole-number branch; otherwise, -2 on a size row
        // would print as "-2".
        if (isSize() && number == WRAP_CONTENT_VALUE) {
            return WRAP_CONTENT;
        }
        if (isSize() && number == MATCH_PARENT_VALUE) {
            return MATCH_PARENT;
        }
        // For example, 12.0 prints as "12", while 12.5 falls through and prints as "12.5".
        // Infinities are excluded because casting them to long would give Long.MAX_VALUE or
        // Long.MIN_VALUE.
        if (number == Math.rint(number) && !Double.isInfinite(number)) {
            return String.valueOf((long) number);
        }
        return String.valueOf(value);
    }

    @Override
    protected Object parseContent(String content) {
        double number;
        // The keyword match is exact and case-sensitive, and keyword values skip the min/max
        // check.
        if (isSize() && WRAP_CONTENT.equals(content)) {
            number = WRAP_CONTENT_VALUE;
        } else if (isSize() && MATCH_PARENT.equals(content)) {
            number = MATCH_PARENT_VALUE;
        } else {
            Double parsed = parseNumber(content);
            if (parsed == null || parsed < myAnnotation.minLimit() || parsed > myAnnotation.maxLimit()) {
                return null;
            }
            number = parsed;
        }
        return toParameter(number);
    }

    protected Double parseNumber(String content) {
        try {
            double number = Double.parseDouble(content);
            // NaN and infinities are rejected here because NaN compares false both ways and would
            // otherwise pass the range check in parseContent.
            return Double.isNaN(number) || Double.isInfinite(number) ? null : number;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 按 setter 参数类型装箱
     */
    protected Object toParameter(double number) {
        Class<?> type = getParameterType();
        if (type == float.class || type == Float.class) {
            return (float) number;
        }
        if (type == int.class || type == Integer.class) {
            // The cast truncates toward zero; for example, 3.7 becomes 3 for an int setter.
            return (int) number;
        }
        return number;
    }
}
