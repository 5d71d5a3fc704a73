/*
 * Hides image-button and image-view properties on top of the inherited base-view rules. Each view
 * kind has its own force-discard and discard lists, which the add methods fill before filtering.
 * shouldFilterOut picks the list pair by the property's ofView, checks the force list first and
 * then the discard list, and passes any other ofView on to ViewFilter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageButtonFilter extends ViewFilter {

    private final List<String> imageButtonDiscardList = new ArrayList<>();
    private final List<String> imageButtonForceDiscardList = new ArrayList<>();

    /**
     * Kept here as well as in ImageViewFilter so that this filter, which the builder uses for the
     * image button, can also hide properties whose ofView is "1ImageView".
     */
    private final List<String> imageViewDiscardList = new ArrayList<>();
    private final List<String> imageViewForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInImageButton(String... properties) {
        this.imageButtonDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInImageButton(String... properties) {
        this.imageButtonForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addDiscardPropertiesInImageView(String... properties) {
        this.imageViewDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInImageView(String... properties) {
        this.imageViewForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isImageButton(ofView)) {
            if (shouldForceDiscardIn(imageButtonForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(imageButtonDiscardList, property);
        }
        // An ofView can match only one of the two names, so the order of these two checks does not
        // change the result.
        if (isImageView(ofView)) {
            if (shouldForceDiscardIn(imageViewForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(imageViewDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    private boolean isImageView(String ofView) {
        return ofView.equals("1ImageView");
    }

    private boolean isImageButton(String ofView) {
        return ofView.equals("0ImageButton");
    }
}
