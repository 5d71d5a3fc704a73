/*
 * Frame layout whose children without their own gravity are aligned by one shared childGravity.
 * onLayout temporarily writes childGravity into each layout param whose gravity is -1, lets
 * FrameLayout place the children, then restores -1 so later changes to childGravity still apply.
 */
package com.talvetra.mlservics.weight.newUI;

import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.weight.FrameLayout;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.ZtackGenerator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * 层叠布局：子view叠放，没有设置自身gravity的子view按 childGravity 对齐
 */
public class ZStack extends FrameLayout {

    private int childGravity = GravityConstants.LEFT | GravityConstants.TOP;

    @Override
    public Generator createGenerator() {
        return new ZtackGenerator();
    }

    public void setChildGravity(int childGravity) {
        this.childGravity = childGravity;
        // Forwards the value to a ZtackGenerator when one is attached, and requests layout so the
        // new alignment takes effect.
        if (generator instanceof ZtackGenerator) {
            ((ZtackGenerator) generator).addChildGravity(childGravity);
        }
        requestLayout();
    }

    public int getChildGravity() {
        return childGravity;
    }

    @Override
    protected void onLayout() {
        List<LayoutParams> unset = new ArrayList<>();
        for (Component component : getComponents()) {
            LayoutParams lp = ((IView) component).getLayoutParams();
            // Only unset params are changed and remembered, so children with an explicit gravity
            // keep it.
            if (lp.gravity == -1) {
                lp.gravity = childGravity;
                unset.add(lp);
            }
        }
        super.onLayout();
        // Restoring -1 keeps the borrowed gravity from looking explicit on the next pass or after
        // childGravity changes.
        for (LayoutParams lp : unset) {
            lp.gravity = -1;
        }
    }

    @Override
    public String getLuaClassName() {
        return "ZStack";
    }
}
