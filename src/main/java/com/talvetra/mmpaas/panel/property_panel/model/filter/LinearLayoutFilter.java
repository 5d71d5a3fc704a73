/*
 * Hides linear-layout properties on top of the inherited base-view rules, using one list whose
 * entries are always hidden and one whose entries are hidden only outside plugin mode. The add
 * methods append to these lists, so they must be called before filtering; duplicates are harmless
 * because matching stops at the first equal name.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinearLayoutFilter extends ViewFilter {

    private final List<String> linearLayoutDiscardList = new ArrayList<>();
    private final List<String> linearLayoutForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInLinearLayout(String... properties) {
        this.linearLayoutDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInLinearLayout(String... properties) {
        this.linearLayoutForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isLinearLayout(ofView)) {
            if (shouldForceDiscardIn(linearLayoutForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(linearLayoutDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    private boolean isLinearLayout(String ofView) {
        return ofView.equals("0LinearLayout");
    }
}
