/*
 * Wraps ImageView for a UDBaseView userdata, forwarding each measure spec pair and each layout
 * rectangle to the userdata's over-layout hooks after the image view handles them.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.ImageView;

public class LuaImageView<U extends UDBaseView> extends ImageView implements IUDView {

    protected U userdata;

    public LuaImageView(U userdata) {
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
        userdata.layoutOverLayout(x, y, width, height);
    }

    /**
     * Returns the object given to the constructor, letting callers go from the view back to its
     * userdata.
     */
    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
