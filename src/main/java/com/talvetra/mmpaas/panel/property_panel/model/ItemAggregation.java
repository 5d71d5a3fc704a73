/*
 * Turns the flat item lists of each view into the nested structure the panel shows. aggregation()
 * first buckets items by descIndex: a bucket of one passes through, and a larger bucket becomes a
 * GroupItem. A second pass then buckets by selectionId: each non-empty id wraps its items in a
 * SelectionItem, and items with an empty id pass through. The view-level helpers apply one step to
 * every view key and return a new map. View keys start with a one-digit order number, which
 * sortViewNames reads and clipViewInfo and clipNumberSectionInViewNames strip.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import com.talvetra.mmpaas.panel.property_panel.model.filter.ViewFilter;
import com.talvetra.mmpaas.panel.property_panel.model.filter.ViewFilterBuilder;
import com.talvetra.mmpaas.panel.property_panel.model.item.GroupItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.SelectionItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class ItemAggregation {

    /**
     * Output order follows HashMap key iteration, not input order, so callers sort afterwards with
     * sortItems.
     */
    public static List<Item> aggregation(List<Item> items) {
        HashMap<Integer, List<Item>> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (!map.containsKey(items.get(i).descIndex())) {
                map.put(items.get(i).descIndex(), new ArrayList<Item>());
                map.get(items.get(i).descIndex()).add(items.get(i));
            } else {
                map.get(items.get(i).descIndex()).add(items.get(i));
            }
        }
        return mergeGroupItem(map);
    }

    /**
     * @param aggregationItems desc index | list<item>
     * @return merge group and common item
     */
    private static List<Item> mergeGroupItem(Map<Integer, List<Item>> aggregationItems) {
        List<Item> items = new ArrayList<>();
        for (Integer key : aggregationItems.keySet()) {
            /** creating common item when list count is 1 */
            if (aggregationItems.get(key).size() == 1) {
                items.add(aggregationItems.get(key).get(0));
                continue;
            }
            /** creating group item with multiple item */
            GroupItem groupItem = new GroupItem();
            // The group label is the first five characters of the first child's annotation desc
            // plus its groupName, so every desc in a bucket of two or more must have at least five
            // characters or substring throws.
            groupItem.desc = aggregationItems.get(key).get(0).myAnnotation.desc().substring( 0 , 5) + aggregationItems.get(key).get(0).myAnnotation.groupName();
            // The group takes the first child's selectionId, so the selection pass can still nest
            // the whole group inside a SelectionItem.
            groupItem.selectionId = aggregationItems.get(key).get(0).selectionId;
            groupItem.myAnnotation = aggregationItems.get(key).get(0).myAnnotation;
            for (int i = 0; i < aggregationItems.get(key).size(); i++) {
                Item childItem = aggregationItems.get(key).get(i);
                // Children lose their flagged desc here; realDesc() supplies the text shown inside
                // the group.
                childItem.desc = childItem.realDesc();
                groupItem.addItem(childItem);
            }
            items.add(groupItem);
        }
        return aggregationSelectionItem(items);
    }

    private static List<Item> aggregationSelectionItem(List<Item> items){
        Map<String, List<Item>> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (!map.containsKey(items.get(i).selectionId)) {
                map.put(items.get(i).selectionId, new ArrayList<Item>());
            }
            map.get(items.get(i).selectionId).add(items.get(i));
        }
        return mergeSelectionItem(map);
    }

    /**
     * @param aggregationItems selection id | list<item>
     * @return merge selection and common item
     */
    private static List<Item> mergeSelectionItem(Map<String, List<Item>> aggregationItems) {
        List<Item> items = new ArrayList<>();
        for (String key : aggregationItems.keySet()) {
            /** creating selection item when key is not "" */
            if (key.length() > 0 ){
                SelectionItem selectionItem = new SelectionItem();
                // Uses the same five-character prefix rule as group labels, followed by the
                // selection id instead of a group name.
                selectionItem.desc = aggregationItems.get(key).get(0).myAnnotation.desc().substring( 0 , 5) + key;
                for (int i = 0; i < aggregationItems.get(key).size(); i++) {
                    Item childItem = aggregationItems.get(key).get(i);
                    selectionItem.addItem(childItem);
                }
                items.add(selectionItem);
            }else {/** creating common item when key is "" */
                for (int i = 0; i < aggregationItems.get(key).size(); i++) {
                    Item commonItem = aggregationItems.get(key).get(i);
                    items.add(commonItem);
                }
            }
        }
        return items;
    }

    public static List<Item> sortItems(List<Item> items) {
        // Sorts a copy, so the caller's list order is untouched; List.sort is stable, so items
        // with equal descIndex keep their relative order.
        List<Item> ret = new ArrayList<>(items);
        ret.sort(Comparator.comparingInt(Item::descIndex));
        return ret;
    }

    public static List<Item> clipDescFlag(List<Item> items) {
        // Only the list is copied: each Item's desc is overwritten in place, so the caller's items
        // change too.
        List<Item> ret = new ArrayList<>(items);
        ret.forEach((item) -> item.desc = item.realDesc());
        return ret;
    }

    @NotNull
    public static List<String> clipNumberSectionInViewNames(List<String> orderedViewNames) {
        // Drops exactly one leading character, e.g. "2Layout" becomes "Layout"; an empty name
        // throws.
        return orderedViewNames.stream().map((n) -> n.substring(1)).collect(Collectors.toList());
    }

    @NotNull
    public static ArrayList<String> sortViewNames(Map<String, List<Item>> originViewProperties) {
        ArrayList<String> orderedViewNames = new ArrayList<String>(originViewProperties.keySet());
        // Only the first character is parsed, so "12Foo" sorts as 1, and a non-digit first
        // character throws NumberFormatException.
        orderedViewNames.sort(Comparator.comparingInt((o) -> Integer.parseInt(o.substring(0, 1))));
        return orderedViewNames;
    }

    public static Map<String, List<Item>> filterViewInfo(Map<String, List<Item>> map , String selectedViewName){
        // The filter is built from the selected view name and decides which entries of the map are
        // kept.
        ViewFilter viewFilter = ViewFilterBuilder.buildWith(selectedViewName);
        return viewFilter.getViewInfoByFilterOut(map);
    }

    @NotNull
    public static Map<String, List<Item>> aggregationViewInfo(Map<String, List<Item>> viewInfo) {
        Map<String, List<Item>> afterAggregationViewInfo = new HashMap<>();
        for (String viewKey : viewInfo.keySet()) {
            List<Item> items = viewInfo.get(viewKey);
            items = aggregation(items);
            afterAggregationViewInfo.put(viewKey, items);
        }
        return afterAggregationViewInfo;
    }

    @NotNull
    public static Map<String, List<Item>> sortViewInfo(Map<String, List<Item>> viewInfo) {
        Map<String, List<Item>> afterSortViewInfo = new HashMap<>();
        for (String viewKey : viewInfo.keySet()) {
            List<Item> items = viewInfo.get(viewKey);
            items = sortItems(items);
            afterSortViewInfo.put(viewKey, items);
        }
        return afterSortViewInfo;
    }

    @NotNull
    public static Map<String, List<Item>> clipViewInfo(Map<String, List<Item>> viewInfo) {
        Map<String, List<Item>> afterClipViewInfo = new HashMap<>();
        for (String viewKey : viewInfo.keySet()) {
            List<Item> items = viewInfo.get(viewKey);
            items = clipDescFlag(items);
            // Keys lose their order digit; two keys that differ only in that digit collide, and
            // the later one in iteration order wins.
            afterClipViewInfo.put(viewKey.substring(1), items);
        }
        return afterClipViewInfo;
    }

    @NotNull
    public static Map<String, List<Item>> clipViewIfNotContainViewInfo(Map<String, List<Item>> viewInfo) {
        Map<String, List<Item>> afterClipViewInfo = new HashMap<>();
        for (String viewKey : viewInfo.keySet()) {
            List<Item> items = viewInfo.get(viewKey);
            // Drops views whose item list is empty, such as views whose items could not be created
            // during traversal.
            if (items.size() > 0) {
                afterClipViewInfo.put(viewKey, items);
            }
        }
        return afterClipViewInfo;
    }
}
