/*
 * Generates the ZStack view expression and stores a child gravity setting in the inherited
 * codeMap, written as the matching Gravity expression.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mmpaas.code.interfaces.IZStackCode;

public class ZtackGenerator extends Generator implements IZStackCode {

    /**
     * Key for the gravity entry, overwritten on each matched call.
     */
    private static final String NAME_childGravity = "childGravity";

    public ZtackGenerator() {
        if (codeMap == null) return;

        codeMap.put("view", "ZStack()");
    }


    @Override
    public void addChildGravity(int gravity) {
        // Each of the seven gravity constants maps to its own Gravity expression. No value clears
        // the key, and a value equal to none of the seven constants leaves the map unchanged.
        switch (gravity) {

            case GravityConstants.LEFT:
                codeMap.put(NAME_childGravity, "Gravity.LEFT");
                break;
            case GravityConstants.RIGHT:
                codeMap.put(NAME_childGravity, "Gravity.RIGHT");
                break;
            case GravityConstants.TOP:
                codeMap.put(NAME_childGravity, "Gravity.TOP");
                break;
            case GravityConstants.BOTTOM:
                codeMap.put(NAME_childGravity, "Gravity.BOTTOM");
                break;
            case GravityConstants.CENTER:
                codeMap.put(NAME_childGravity, "Gravity.CENTER");
                break;
            case GravityConstants.CENTER_HORIZONTAL:
                codeMap.put(NAME_childGravity, "Gravity.CENTER_HORIZONTAL");
                break;
            case GravityConstants.CENTER_VERTICAL:
                codeMap.put(NAME_childGravity, "Gravity.CENTER_VERTICAL");
                break;

        }


    }
}
