/*
 * Generates a switch view and records its on state as the text true or false, replacing any
 * earlier value.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mmpaas.code.interfaces.ISwitchCode;

public class SwitchCodeGenerator extends Generator implements ISwitchCode {


    public SwitchCodeGenerator() {
        if (codeMap == null) return;

        codeMap.put("view", "Switch()");
    }

    @Override
    public void on(boolean on) {
        if (codeMap == null) return;

        codeMap.put("on", String.valueOf(on));
    }
}
