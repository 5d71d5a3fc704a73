/*
 * Holds the child rows of a grouped property and keeps them ordered by each child's annotation
 * groupIndex.
 */
package com.talvetra.mmpaas.panel.property_panel.model.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 同一排序前缀的多个属性（外边距、内边距、渐变……），按 groupIndex 排列
 */
public class GroupItem extends Item {

    public List<Item> childItems = new ArrayList<>();

    public GroupItem() {
    }

    public void addItem(Item item) {
        childItems.add(item);
        // The list is re-sorted on every add, and every child must carry a non-null myAnnotation.
        // List.sort is stable, so children with an equal groupIndex keep their insertion order.
        childItems.sort(Comparator.comparingInt(child -> child.myAnnotation.groupIndex()));
    }
}
