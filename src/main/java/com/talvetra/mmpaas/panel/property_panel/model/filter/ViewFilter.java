/*
 * Removes from a property-panel model the items that should not be shown, and serves as the base
 * for the per-view filters. Callers first fill the base-view lists through the add methods, then
 * call getViewInfoByFilterOut, which asks shouldFilterOut about each item using the ofView and
 * desc of its annotation. Subclasses override shouldFilterOut to check their own view before
 * delegating here. Discard lists apply only outside plugin mode, while force-discard lists always
 * apply.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ViewFilter {

    private final List<String> baseViewDiscardList = new ArrayList<>();
    private final List<String> baseViewForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInBaseView(String... properties) {
        this.baseViewDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInBaseView(String... properties) {
        this.baseViewForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public Map<String, List<Item>> getViewInfoByFilterOut(Map<String, List<Item>> originViewInfo) {
        // Copies the outer map so the caller's map keeps its original lists; each key is then
        // given a new, filtered list.
        Map<String, List<Item>> filterOuts = new HashMap<>(originViewInfo);
        for (String viewName : filterOuts.keySet()) {
            List<Item> afterFilterItems = filterOuts.get(viewName);
            afterFilterItems = afterFilterItems.stream()
                    .filter(item -> !shouldFilterOut(item.myAnnotation.ofView(), item.myAnnotation.desc()))
                    .collect(Collectors.toList());
            // Replacing the value of an existing key does not change the key set, so this put is
            // allowed while iterating over it.
            filterOuts.put(viewName, afterFilterItems);
        }
        return filterOuts;
    }

    public boolean shouldFilterOut(String ofView, String property) {
        if (isBaseView(ofView)) {
            if (shouldForceDiscardIn(baseViewForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(baseViewDiscardList, property);
        }
        return false;
    }

    protected boolean shouldDiscardIn(List<String> discardList, String property) {
        // In plugin mode, or when no application instance exists, discard-level entries are kept
        // visible.
        if (isPlugin()) {
            return false;
        }
        for (String discard : discardList) {
            if (property.equals(discard)) {
                return true;
            }
        }
        return false;
    }


    protected boolean shouldForceDiscardIn(List<String> forceDiscardList, String property) {
        if (forceDiscardList.size() == 0) {
            return false;
        }
        for (String forceDiscard : forceDiscardList) {
            if (property.equals(forceDiscard)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBaseView(String ofView) {
        return ofView.equals("9View");
    }

    private boolean isPlugin() {
        if (Application.getApp() == null) {
            return true;
        }
        return Application.getApp().isPlugin();
    }

}
