/*
 * Models one row of the property panel. The constructor copies desc and selectionId from the
 * annotation. getContents reads the current values by calling each named getter through SwissKnife
 * and formatting each one with toContent. updateWithContent parses input with parseContent, calls
 * the setter and then sends broadcasts. Subclasses change the text format by overriding toContent
 * and parseContent.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;

import java.lang.reflect.Method;

import javax.swing.JComponent;

/**
 * 属性面板中的一行属性：desc 形如 "00000宽度"（5 位排序前缀 + 名称），
 * 取值来自 getterNames 指向的 getter，修改通过 setter 写回视图（或其 mViewWrapper）。
 */
public class Item {

    private static final int DESC_INDEX_LENGTH = 5;

    public String desc;
    /**
     * Defaults to an empty string, so rows built with the no-argument constructor, such as groups
     * and selections, still have a non-null id.
     */
    public String selectionId = "";
    public MyAnnotation myAnnotation;

    protected SwissKnife swissKnife;
    protected JComponent view;
    protected Method setter;
    protected String[] getterNames;

    public Item() {
    }

    public Item(SwissKnife swissKnife, JComponent view, MyAnnotation myAnnotation, Method setter, String[] getterNames) {
        this.swissKnife = swissKnife;
        this.view = view;
        this.myAnnotation = myAnnotation;
        this.setter = setter;
        this.getterNames = getterNames;
        this.desc = myAnnotation.desc();
        this.selectionId = myAnnotation.selectionId();
    }

    public int descIndex() {
        // Reads the sort prefix as an int; for example, "00012宽度" gives 12. desc must start with
        // five digits, or substring or parseInt throws.
        return Integer.parseInt(desc.substring(0, DESC_INDEX_LENGTH));
    }

    /**
     * 去掉排序前缀的名称，已去掉时原样返回
     */
    public String realDesc() {
        // For example, "00012宽度" gives "宽度". A desc that is shorter than five characters, or that
        // does not start with five digits, is returned unchanged.
        if (desc != null && desc.length() >= DESC_INDEX_LENGTH
                && desc.substring(0, DESC_INDEX_LENGTH).chars().allMatch(Character::isDigit)) {
            return desc.substring(DESC_INDEX_LENGTH);
        }
        return desc;
    }

    /**
     * 各 getter 的当前值
     */
    public String[] getContents() {
        String[] contents = new String[getterNames.length];
        for (int i = 0; i < getterNames.length; i++) {
            Object value = swissKnife.invoke(swissKnife.getMethodWithName(getterNames[i]));
            // The result has one entry per getter, in getterNames order, so callers index the
            // contents the same way as getterNames.
            contents[i] = toContent(value);
        }
        return contents;
    }

    /**
     * 解析输入并调用 setter，无法解析的输入忽略
     */
    public void updateWithContent(String content) {
        if (content == null) {
            return;
        }
        // Input is trimmed before parsing, so surrounding spaces never reach a subclass parser.
        Object value = parseContent(content.trim());
        if (value == null) {
            return;
        }
        swissKnife.invoke(setter, value);
        // The broadcasts are sent only after the setter has run: first BC_HIERARCHY_EXIT, then a
        // click update that carries the edited view.
        BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_HIERARCHY_EXIT"));
        BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK_UPDATE", view));
    }

    protected String toContent(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * @return setter 的参数，null 表示输入无效
     */
    protected Object parseContent(String content) {
        return content;
    }

    protected Class<?> getParameterType() {
        return setter.getParameterTypes()[0];
    }
}
