package com.talvetra.mmpaas.code.generator;

import com.talvetra.mmpaas.code.interfaces.IHVStackCode;

public class HVStackGenerator extends Generator implements IHVStackCode {

    private static final String NAME_mainAxisAlignment = "mainAxisAlignment";
    private static final String NAME_crossAxisAlignment = "crossAxisAlignment";

    public HVStackGenerator(int orientation) {

        if (codeMap == null) return;

        // 1 = vertical stack, anything else is horizontal
        if (orientation == 1) {
            codeMap.put("view", "VStack()");
        } else {
            codeMap.put("view", "HStack()");
        }

    }

    @Override
    public void addMainAxisAlignment(int value) {
        if (codeMap == null) return;

        switch (value) {

            case 1:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.START");
                break;
            case 3:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.END");
                break;
            case 2:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.CENTER");
                break;
            case 4:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_BETWEEN");
                break;
            case 5:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_AROUND");
                break;
            case 6:
                codeMap.put(NAME_mainAxisAlignment, "MainAxisAlignment.SPACE_EVENLY");
                break;
        }
    }

    @Override
    public void addcrossAxisAlignment(int value) {
        if (codeMap == null) return;

        switch (value) {

            case 1:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.START");
                break;
            case 3:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.END");
                break;
            case 2:
                codeMap.put(NAME_crossAxisAlignment, "CrossAxisAlignment.CENTER");
                break;

        }
    }
}
