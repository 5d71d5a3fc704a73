/*
 * Routes attributes listed in ListViewAttributeMapConfig to the FUNC category under their mapped
 * name and hands every other attribute to View's classification.
 */
package com.talvetra.core.parser.view;

import com.talvetra.core.parser.config.ListViewAttributeMapConfig;
import com.talvetra.core.parser.token.LLuaToken;

import java.util.List;

/**
 * 自动识别属性，如果存在，就按照list方式解析，（需要指定类型）；
 * 是不是需要指定类型？
 * 需要滚动方向？
 */
public class ScrollView extends View {


    @Override
    public ViewType viewType() {
        return ViewType.SCROLLVIEW;
    }

    protected ScrollView(String variableName, String clz) {
        super(variableName, clz);
    }


    @Override
    public void handleAttribute(String attribute, List<LLuaToken> params) {
        // map里的克调用方法
        if (ListViewAttributeMapConfig.INSTANCE.contain(attribute)) {
            // A mapped attribute replaces any earlier FUNC entry with the same mapped name.
            String mapAttribute = ListViewAttributeMapConfig.INSTANCE.get(attribute);
            getAttributeMap(ViewAttributeType.FUNC).put(mapAttribute, params);
        } else
            super.handleAttribute(attribute, params);
    }
}
