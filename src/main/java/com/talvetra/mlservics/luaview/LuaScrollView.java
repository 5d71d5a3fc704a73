/*
 * Wraps ScrollView for a UDViewGroup userdata, handing the scroll direction flag to the ScrollView
 * constructor and forwarding measure and layout arguments to the userdata after the scroll view
 * has used them.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.ScrollView;

public class LuaScrollView<U extends UDViewGroup> extends ScrollView implements IUDView {

    protected U userdata;

    public LuaScrollView(U userdata, boolean isVerticalScroll) {
        super(isVerticalScroll);
        this.userdata = userdata;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);

        userdata.measureOverLayout(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        super.layout(x, y, width, height);

        // Runs after super.layout, so the hook sees the rectangle the scroll view was just given.
        userdata.layoutOverLayout(x, y, width, height);
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
