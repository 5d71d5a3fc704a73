/*
 * Wraps LinearLayout for a UDViewGroup userdata: the orientation goes straight to the LinearLayout
 * constructor, and each measure or layout pass runs the layout's own logic before the userdata's
 * over-layout hook.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.LinearLayout;

public class LuaLinearLayout<U extends UDViewGroup> extends LinearLayout implements IUDView {

    protected U userdata;

    public LuaLinearLayout(U userdata, int orientation)  {
        super(orientation);

        this.userdata = userdata;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);

        // Same spec values super.measure received, passed after it returns.
        userdata.measureOverLayout(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        super.layout(x, y, width, height);

        userdata.layoutOverLayout(x, y, width, height);
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
