/*
 * Narrows NumberItem parsing to whole numbers. parseNumber accepts only text that Integer.parseInt
 * can read, and widens the result to double so that NumberItem's range check and setter boxing
 * still apply.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 整数属性，只接受整数输入
 */
public class IntegerItem extends NumberItem {

    public IntegerItem(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        super(swissKnife, view, myAnnotation, setter, getterNames);
    }

    @Override
    protected Double parseNumber(String content) {
        try {
            return (double) Integer.parseInt(content);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
