/*
 * Groups mutually exclusive property rows that share a selectionId, keeps them ordered by sort
 * prefix, and reports which one is in effect by checking the children's current values.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 同一 selectionId 的互斥属性（背景 = 图片/颜色，圆角 = 绘制圆角/切割圆角），按排序前缀排列
 */
public class SelectionItem extends Item {

    public List<Item> childItems = new ArrayList<>();

    public SelectionItem() {
    }

    public void addItem(Item item) {
        childItems.add(item);
        // The children are sorted by descIndex, so every child's desc must start with a five-digit
        // prefix.
        childItems.sort(Comparator.comparingInt(Item::descIndex));
    }

    /**
     * 当前生效的选项：第一个已设置了值的子项，都未设置时取最后一个
     */
    public String getSelectedItem() {
        if (childItems.isEmpty()) {
            return "";
        }
        for (Item child : childItems) {
            if (hasValue(child)) {
                return child.realDesc();
            }
        }
        // If no child holds a value, the last child in prefix order is reported.
        return childItems.get(childItems.size() - 1).realDesc();
    }

    private static boolean hasValue(Item item) {
        // A group counts as set when any of its children does, checked recursively.
        if (item instanceof GroupItem) {
            for (Item child : ((GroupItem) item).childItems) {
                if (hasValue(child)) {
                    return true;
                }
            }
            return false;
        }
        // Only the first getter is checked. A number counts as set only when it is non-zero, so
        // both 0 and text that cannot be parsed mean unset.
        String content = item.getContents()[0];
        if (item instanceof NumberItem) {
            Double number = ((NumberItem) item).parseNumber(content);
            return number != null && number != 0;
        }
        return content != null && !content.isEmpty();
    }
}
