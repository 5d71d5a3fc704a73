package com.talvetra.mmpaas.code.generator;

import com.talvetra.mmpaas.code.interfaces.IZStackCode;

public class ZtackGenerator extends Generator implements IZStackCode {

    private static final String NAME_childGravity = "childGravity";

    public ZtackGenerator() {
        if (codeMap == null) return;

        codeMap.put("view", "ZStack()");
    }


    @Override
    public void addChildGravity(int gravity) {
        switch (gravity) {

            case 3:
                codeMap.put(NAME_childGravity, "Gravity.LEFT");
                break;
            case 5:
                codeMap.put(NAME_childGravity, "Gravity.RIGHT");
                break;
            case 48:
                codeMap.put(NAME_childGravity, "Gravity.TOP");
                break;
            case 80:
                codeMap.put(NAME_childGravity, "Gravity.BOTTOM");
                break;
            case 17:
                codeMap.put(NAME_childGravity, "Gravity.CENTER");
                break;
            case 1:
                codeMap.put(NAME_childGravity, "Gravity.CENTER_HORIZONTAL");
                break;
            case 16:
                codeMap.put(NAME_childGravity, "Gravity.CENTER_VERTICAL");
                break;

        }


    }
}
