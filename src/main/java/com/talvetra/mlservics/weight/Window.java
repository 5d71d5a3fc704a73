/*
 * Root layout that asks to fill its parent: the constructor gives it MATCH_PARENT in both
 * directions.
 */
package com.talvetra.mlservics.weight;

/**
 * lua界面的根布局，大小填满手机面板(setPhonePanel后由它驱动整棵树的测量和布局)
 */
public class Window extends FrameLayout {

    public Window() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getLuaClassName() {
        return "__WINDOW";
    }
}
