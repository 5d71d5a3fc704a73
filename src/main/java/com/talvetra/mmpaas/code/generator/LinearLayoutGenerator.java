/*
 * Emits a linear layout view expression whose argument reflects the orientation. Unlike the other
 * generators, the view entry is set only when generatorLinearLayout is called, not in a
 * constructor.
 */
package com.talvetra.mmpaas.code.generator;

import com.talvetra.mlservics.constants.LinearType;
import com.talvetra.mmpaas.code.interfaces.ILinearLayoutCode;

public class LinearLayoutGenerator extends Generator implements ILinearLayoutCode {


    @Override
    public void generatorLinearLayout(int orientation) {
        if (codeMap == null) return;

        codeMap.put("view", String.format("LinearLayout(%s)", orientation == LinearType.HORIZONTAL ? "LinearType.HORIZONTAL" : "LinearType.VERTICAL"));

    }
}
