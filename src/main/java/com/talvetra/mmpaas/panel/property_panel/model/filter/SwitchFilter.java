/*
 * Hides switch properties on top of the inherited base-view rules. For ofView "0Switch" the force
 * list is checked first, then the discard list, which plugin mode turns off; for other views the
 * check is delegated to ViewFilter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwitchFilter extends ViewFilter {

    private final List<String> switchDiscardList = new ArrayList<>();
    private final List<String> switchForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInSwitch(String... properties) {
        this.switchDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInSwitch(String... properties) {
        this.switchForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isSwitch(ofView)) {
            if (shouldForceDiscardIn(switchForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(switchDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    private boolean isSwitch(String ofView) {
        // The comparison is exact and case-sensitive, and a null ofView would throw here.
        return ofView.equals("0Switch");
    }
}
