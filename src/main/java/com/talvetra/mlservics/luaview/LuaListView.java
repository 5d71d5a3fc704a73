/*
 * Wraps ListView for a UDViewGroup userdata, calling the userdata's measureOverLayout and
 * layoutOverLayout with unchanged arguments once the list view has finished its own measure or
 * layout.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.ListView;

public class LuaListView<U extends UDViewGroup> extends ListView implements IUDView {

    /**
     * Bound at construction and not reassigned in this class; a null value makes measure and
     * layout throw.
     */
    protected U userdata;

    public LuaListView(U userdata) {
        super();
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

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
