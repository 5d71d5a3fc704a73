/*
 * Makes HStack report to a UDViewGroup userdata: measure and layout each call the stack's own step
 * first and then the userdata's matching over-layout hook with unchanged arguments.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.newUI.HStack;

public class LuaHStack<U extends UDViewGroup> extends HStack implements IUDView {

    protected U userdata;

    public LuaHStack(U userdata) {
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

        // Gets the same x, y, width and height that super.layout just used, not adjusted values.
        userdata.layoutOverLayout(x, y, width, height);
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
