/*
 * Stores the spacer view expression under the view key; the spacer has no settings of its own.
 */
package com.talvetra.mmpaas.code.generator;

public class SpacerGenerator extends Generator {

    public SpacerGenerator() {
        if (codeMap == null) return;

        codeMap.put("view", "Spacer()");
    }

}
