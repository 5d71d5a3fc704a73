/*
 * Records an image view's settings in the inherited codeMap as source text, with the image path
 * wrapped in single quotes.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.ContentMode;
import com.talvetra.mmpaas.code.interfaces.IImageViewCode;

public class ImageViewGenerator extends Generator implements IImageViewCode{

    private static final String CONTENT_MODE = "content_mode";
    private static final String LAZY_LOAD = "lazy";

    public ImageViewGenerator() {

        if (codeMap == null) return;

        codeMap.put("view", "ImageView()");

    }

    @Override
    public void addImage(String image) {

        if (codeMap == null) return;

        codeMap.put("src", "'" + image + "'");

    }

    @Override
    public void addContentMode(int value) {

        if (codeMap == null) return;

        // SCALE_ASPECT_FIT removes the key, so the output carries no content mode for it;
        // unmatched values leave the map unchanged.
        switch (value) {

            case ContentMode.SCALE_TO_FILL:
                codeMap.put(CONTENT_MODE, "ContentMode.SCALE_TO_FILL");
                break;
            case ContentMode.SCALE_ASPECT_FIT:
                codeMap.remove(CONTENT_MODE);
                break;
            case ContentMode.SCALE_ASPECT_FILL:
                codeMap.put(CONTENT_MODE, "ContentMode.SCALE_ASPECT_FILL");
                break;

        }
    }

    @Override
    public void addLazy(boolean value) {
        if (codeMap == null) return;

        // Only false is written, as the text false; true removes the key, so lazy loading is
        // expressed by the key's absence.
        if (value) {
            codeMap.remove(LAZY_LOAD);
        } else {
            codeMap.put(LAZY_LOAD, String.valueOf(value));
        }

    }
}
