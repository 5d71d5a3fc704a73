/*
 * Turns a Traversal's per-class property lists into ordered sections for the property panel. The
 * constructor runs the map through ItemAggregation steps in a fixed order: filter for the selected
 * view's name, aggregate, sort, clip views, order names, clip number sections, clip info. It then
 * stores names and item lists as parallel lists indexed by section.
 */
package com.talvetra.mmpaas.panel.property_panel.model;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * 属性面板的数据源：每个视图类一个分区（自身类在前，View 在后）
 */
public class ViewInfoProvider {

    private final List<String> viewNames;
    /**
     * Kept parallel to viewNames: entry i holds the items for section i.
     */
    private final List<List<Item>> viewItems = new ArrayList<>();

    public ViewInfoProvider(Traversal traversal) {
        Map<String, List<Item>> viewInfo = traversal.parseView();
        // The filter needs the selected view's name, so it runs before aggregation and sorting.
        viewInfo = ItemAggregation.filterViewInfo(viewInfo, getSelectedViewName(traversal.getView()));
        viewInfo = ItemAggregation.aggregationViewInfo(viewInfo);
        viewInfo = ItemAggregation.sortViewInfo(viewInfo);
        viewInfo = ItemAggregation.clipViewIfNotContainViewInfo(viewInfo);
        List<String> orderedViewNames = ItemAggregation.sortViewNames(viewInfo);
        viewNames = ItemAggregation.clipNumberSectionInViewNames(orderedViewNames);
        Map<String, List<Item>> clipViewInfo = ItemAggregation.clipViewInfo(viewInfo);
        for (String viewName : viewNames) {
            // Looks up each clipped name in the clipped map, so the item lists come out in the
            // same order as the names.
            viewItems.add(clipViewInfo.get(viewName));
        }
    }

    private static String getSelectedViewName(JComponent view) {
        // Views implementing IView are named by their Lua class name; other components use their
        // Java simple class name.
        return view instanceof IView ? ((IView) view).getLuaClassName() : view.getClass().getSimpleName();
    }

    public int getViewCount() {
        return viewNames.size();
    }

    public int getViewPropertyCount(int section) {
        return viewItems.get(section).size();
    }

    public String getViewName(int section) {
        return viewNames.get(section);
    }

    /**
     * Takes row first and section second; swapping them reads the wrong list.
     */
    public Item getItem(int row, int section) {
        return viewItems.get(section).get(row);
    }
}
