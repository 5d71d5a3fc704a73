/*
 * Empty frame layout marked as a spacer that reports expanding on both axes. A BaseHVStack of
 * either direction therefore treats it as filler and gives it an equal share of the free main-axis
 * space.
 */
package com.talvetra.mlservics.weight.newUI;

import com.talvetra.mlservics.weight.FrameLayout;
import com.talvetra.mlservics.weight.interfaces.ISpacer;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.SpacerGenerator;

/**
 * 占位：在 HStack/VStack 中撑开主轴上剩余的空间
 */
public class Spacer extends FrameLayout implements ISpacer {

    @Override
    public Generator createGenerator() {
        return new SpacerGenerator();
    }

    @Override
    public boolean isVerExpand() {
        return true;
    }

    @Override
    public boolean isHorExpand() {
        return true;
    }

    @Override
    public String getLuaClassName() {
        return "Spacer";
    }
}
