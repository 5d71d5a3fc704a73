/*
 * Hides label properties on top of the inherited base-view rules. A property whose ofView is
 * "0Label" is hidden when it is in the force list or, outside plugin mode, in the discard list;
 * properties of other views fall through to ViewFilter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelFilter extends ViewFilter {

    private final List<String> labelDiscardList = new ArrayList<>();
    private final List<String> labelForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInLabel(String... properties) {
        this.labelDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInLabel(String... properties) {
        this.labelForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isLabel(ofView)) {
            if (shouldForceDiscardIn(labelForceDiscardList, property)) {
                return true;
            }
            // A label property never reaches the base-view lists, even if its name appears there.
            return shouldDiscardIn(labelDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    private boolean isLabel(String ofView) {
        return ofView.equals("0Label");
    }
}
