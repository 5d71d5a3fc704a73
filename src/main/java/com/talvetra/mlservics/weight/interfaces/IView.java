/*
 * Extends IBaseView with measure and layout calls, measured-size getters, a Lua class name and a
 * ViewWrapper accessor.
 */
package com.talvetra.mlservics.weight.interfaces;

import com.talvetra.mlservics.weight.ViewWrapper;

public interface IView extends IBaseView {
    String getLuaClassName();


    void  measure(int widthMeasureSpec,  int heightMeasureSpec);
    void layout(int x, int y, int width, int height);

    int getMeasuredWidth();
    int getMeasuredHeight();
    ViewWrapper getViewWrapper();

}
