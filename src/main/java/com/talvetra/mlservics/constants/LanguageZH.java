/*
 * Maps Lua class names to Chinese labels shown in the component panel. getZHName fills the table
 * on first use and returns the label, or the class name itself when there is none.
 */
package com.talvetra.mlservics.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件面板中控件的中文名
 */
public class LanguageZH {

    private static final Map<String, String> names = new HashMap<>();

    /**
     * Fills the table only once; a non-empty map means it is already filled, so calling it again
     * does nothing.
     */
    public static void init() {
        if (!names.isEmpty()) {
            return;
        }
        names.put("View", "视图");
        names.put("__WINDOW", "窗口");
        names.put("Label", "文本");
        names.put("LinearLayout", "线性布局");
        names.put("ImageView", "图片");
        names.put("ImageButton", "图片按钮");
        names.put("EditTextView", "输入框");
        names.put("Switch", "开关");
        names.put("ScrollView", "滚动视图");
        names.put("TableView", "列表");
        names.put("TableViewAdapter", "列表适配器");
        names.put("ViewPager", "翻页视图");
        names.put("WaterfallView", "瀑布流");
        names.put("CollectionView", "网格视图");
        names.put("CollectionViewAdapter", "网格适配器");
        names.put("CollectionViewGridLayout", "网格布局");
        names.put("_BaseStack", "基础堆叠布局");
        names.put("ZStack", "层叠布局");
        names.put("_BaseHVStack", "基础横纵布局");
        names.put("HStack", "水平布局");
        names.put("VStack", "垂直布局");
        names.put("Spacer", "占位");
    }

    /**
     * 没有中文名时返回lua类名本身
     */
    public static String getZHName(String luaClassName) {
        // Calling init here means callers never need to set up the table first.
        init();
        String name = names.get(luaClassName);
        return name == null ? luaClassName : name;
    }
}
