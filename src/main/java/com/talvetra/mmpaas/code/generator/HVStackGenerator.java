/*
 * Builds the source text for a vertical or horizontal stack view by writing entries into the
 * inherited codeMap: the constructor picks the view expression from the orientation, and each
 * alignment setter stores one enum-style expression under its own key. Every method returns
 * without effect when codeMap is null. A value that matches no case leaves the map as it was, so
 * an earlier setting survives.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.CrossAxisAlignType;
import com.talvetra.mlservics.constants.MainAxisAlignType;
import com.talvetra.mlservics.constants.OrientationConstants;
import com.talvetra.mmpaas.code.interfaces.IHVStackCode;

public class HVStackGenerator extends Generator implements IHVStackCode {

    /**
     * Map keys; a later call with a matched value overwrites the entry already stored under the
     * same key.
     */
    private static final String NAME_mainAxisAlignment = "mainAxisAlignment";
    private static final String NAME_crossAxisAlignment = "crossAxisAlignment";

    public HVStackGenerator(int orientation) {

        if (codeMap == null) return;

        // 1 = vertical stack, anything else is horizontal
        if (orientation == OrientationConstants.VERTICAL) {
            codeMap.put("view", "VStack()");
        } else {
            codeMap.put("view", "HStack()");
        }

    }

    @Override
    public void addMainAxisAlignment(int value) {
        if (codeMap == null) return;

        // Unlike the label and image setters, no value here removes the key, so once set the main
        // axis alignment can only be replaced, not cleared.
        switch (value) {

            case MainAxisAlignType.START:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.START");
                break;
            case MainAxisAlignType.END:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.END");
                break;
            case MainAxisAlignType.CENTER:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.CENTER");
                break;
            case MainAxisAlignType.SPACE_BETWEEN:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_BETWEEN");
                break;
            case MainAxisAlignType.SPACE_AROUND:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_AROUND");
                break;
            case MainAxisAlignType.SPACE_EVENLY:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_EVENLY");
                break;
        }
    }

    @Override
    public void addcrossAxisAlignment(int value) {
        if (codeMap == null) return;

        // Only start, end and center are mapped; the space-distribution values accepted for the
        // main axis are ignored here.
        switch (value) {

            case CrossAxisAlignType.START:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.START");
                break;
            case CrossAxisAlignType.END:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.END");
                break;
            case CrossAxisAlignType.CENTER:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.CENTER");
                break;

        }
    }
}
