/*
 * Immutable description of one view class: the View subclass that parses it, its class name, and
 * two optional fields. The has-methods report whether the construction expression and the
 * construction-argument attribute were given. The two-argument constructor leaves both fields
 * null, so both has-methods then return false.
 */
package com.talvetra.core.parser.config;

import com.talvetra.core.parser.view.View;

/**
 * 一个 view 类的描述：解析用的 View 子类、lua 构造类名、完整构造表达式、构造参数映射的属性名
 */
public class ViewInfo {
    private final Class<? extends View> viewClass;
    private final String CLASS;
    private final String initCLZ;
    private final String initMapAttribute;

    public ViewInfo(Class<? extends View> viewClass, String CLASS) {
        this(viewClass, CLASS, null, null);
    }

    public ViewInfo(Class<? extends View> viewClass, String CLASS, String initCLZ, String initMapAttribute) {
        this.viewClass = viewClass;
        this.CLASS = CLASS;
        this.initCLZ = initCLZ;
        this.initMapAttribute = initMapAttribute;
    }

    public Class<? extends View> getViewClass() {
        return viewClass;
    }

    public String getCLASS() {
        return CLASS;
    }

    public boolean hasInitCLZ() {
        return initCLZ != null;
    }

    public String getInitCLZ() {
        return initCLZ;
    }

    public boolean hasInitMapAttribute() {
        return initMapAttribute != null;
    }

    public String getInitMapAttribute() {
        return initMapAttribute;
    }
}
