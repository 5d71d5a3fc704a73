/*
 * Hides image-view properties on top of the inherited base-view rules. A property whose ofView is
 * "1ImageView" is hidden if it is in the force list, or, outside plugin mode, in the discard list;
 * any other ofView is left to ViewFilter.
 */
package com.talvetra.mmpaas.panel.property_panel.model.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageViewFilter extends ViewFilter {

    private final List<String> imageViewDiscardList = new ArrayList<>();
    private final List<String> imageViewForceDiscardList = new ArrayList<>();

    public void addDiscardPropertiesInImageView(String... properties) {
        this.imageViewDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    public void addForceDiscardPropertiesInImageView(String... properties) {
        this.imageViewForceDiscardList.addAll(new ArrayList<String>(Arrays.asList(properties)));
    }

    @Override
    public boolean shouldFilterOut(String ofView, String property) {
        if (isImageView(ofView)) {
            if (shouldForceDiscardIn(imageViewForceDiscardList, property)) {
                return true;
            }
            return shouldDiscardIn(imageViewDiscardList, property);
        }
        return super.shouldFilterOut(ofView, property);
    }

    /**
     * The leading digit is part of the name, so "ImageView" without it does not match here.
     */
    private boolean isImageView(String ofView) {
        return ofView.equals("1ImageView");
    }
}
