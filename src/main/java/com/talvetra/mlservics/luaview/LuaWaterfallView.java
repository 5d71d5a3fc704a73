/*
 * Wraps WaterFallView for a UDViewGroup userdata, forwarding the unchanged measure specs and
 * layout bounds to the userdata's over-layout hooks after the waterfall view processes them.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.WaterFallView;

public class LuaWaterfallView<U extends UDViewGroup> extends WaterFallView implements IUDView {

    protected U userdata;

    public LuaWaterfallView(U userdata){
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

        // x, y, width and height are the values super.layout just received; nothing is recomputed
        // here.
        userdata.layoutOverLayout(x, y, width, height);
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
