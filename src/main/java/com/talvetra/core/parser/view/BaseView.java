/*
 * Base of the parsed view tree: each view holds a class name, a variable name, its parent and
 * children, and per-category maps from attribute name to its token list. Subclasses override
 * viewType, handleAttribute, desViewLayout and desSourceCode, whose base versions return NONE, do
 * nothing or return null. A ViewCombining can be attached to drive code output.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.token.LLuaToken;
import com.talvetra.core.parser.view.generate.ViewCombining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseView {
    private String CLASS;
    public String variableName; //声明一个变量

    public String getCLASS() {
        return CLASS;
    }

    public ViewType viewType() {
        return ViewType.NONE;
    }

    /**
     * Keyed by category; each inner LinkedHashMap keeps attributes in insertion order, and a later
     * put with the same name replaces the earlier token list.
     */
    protected HashMap<ViewAttributeType, LinkedHashMap<String, List<LLuaToken>>> attributes = new HashMap<>();
    public View superView;
    public List<View> subViews = new ArrayList<>();
    private ViewCombining viewCombining;

    /**
     * With the no-argument constructor private, subclasses must pass a variable name and class
     * through the protected one.
     */
    private BaseView(){

    }

    protected BaseView(String variableName, String clz) {
        this.variableName = variableName;
        CLASS = clz;
    }

    // 递归释放子view及属性中的词法节点
    public void dealloc(View v) {
        if (v != null) {
            for (View sView : v.subViews) {
                dealloc(sView);
            }
            v.superView = null;
            v.subViews = null;

            for (LinkedHashMap<String, List<LLuaToken>> value : v.attributes.values()) {
                for (List<LLuaToken> params : value.values()) {
                    for (LLuaToken tk : params) {
                        tk.dealloc();
                    }
                }
            }
            v.attributes = null;
        }
    }

    /**
     * 描述当前控件属性
     */
    public String desViewLayout(){
        return null;
    }
    /**
     * 获取源码，配合ViewCombining
     */
    public StringBuilder desSourceCode(){
        return null;
    }

    /**
     * 处理属性的回调， 对相应属性事件进行处理
     * @param attribute
     * @param params
     */
    public void handleAttribute(String attribute, List<LLuaToken> params) {
    }


    public ViewCombining getViewCombining() {
        return viewCombining;
    }

    public void setViewCombining(ViewCombining viewCombining) {
        this.viewCombining = viewCombining;
    }

    public LinkedHashMap<String, List<LLuaToken>> getAttributeMap(ViewAttributeType type) {
        return getAttributeMap(type, true);
    }

    /**
     * With autoCreate false a missing category yields null instead of an empty map, letting
     * callers test whether any attribute of that category was recorded.
     */
    public LinkedHashMap<String, List<LLuaToken>> getAttributeMap(ViewAttributeType type, boolean autoCreate) {
        LinkedHashMap<String, List<LLuaToken>> v = attributes.get(type);
        if (v == null) {
            if (autoCreate) {
                v = new LinkedHashMap<>();
                attributes.put(type, v);
            }
        }
        return v;
    }
}
