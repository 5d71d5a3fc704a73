/*
 * Produces an image button's source text on top of the image view generator, adding separate
 * quoted sources for the normal and pressed states.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mmpaas.code.interfaces.IImageButtonCode;

public class ImageButtonGenerator extends ImageViewGenerator implements IImageButtonCode {

    public ImageButtonGenerator() {

        if (codeMap == null) return;

        // Overwrites the ImageView() entry that the parent constructor has already stored under
        // the same key.
        codeMap.put("view", "ImageButton()");

    }

    @Override
    public void addImage(String normal, String press) {

        if (codeMap == null) return;

        codeMap.put("src_normal", "'" + normal + "'");
        codeMap.put("src_pressed", "'" + press + "'");

    }
}
