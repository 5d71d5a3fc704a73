/*
 * Decides which properties to hide for the edit-text view, on top of the base-view rules it
 * inherits. Properties whose ofView is "0EditTextView" are checked against this class's own two
 * lists, and any other ofView goes to the ViewFilter check.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextViewFilter extends ViewFilter {

    private final List<String> editTextViewDiscardList = new ArrayList<>();
    private final List<String> editTextViewForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInEditTextView(String... properties) {
        this.editTextViewDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInEditTextView(String... properties) {
        this.editTextViewForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isEditTextView(ofView)) {
            if (shouldForceDiscardIn(editTextViewForceDiscardList, property)) {
                return true;
            }
            // Reached only when the force list has no match; this list is ignored in plugin mode.
            return shouldDiscardIn(editTextViewDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    private boolean isEditTextView(String ofView) {
        return ofView.equals("0EditTextView");
    }
}
