/*
 * Makes VStack report to a UDViewGroup userdata: after the stack measures or lays itself out, the
 * same arguments go to the userdata's matching over-layout hook.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.newUI.VStack;

public class LuaVStack<U extends UDViewGroup> extends VStack implements IUDView {

    /**
     * Set by the constructor and read by measure, layout and getUserdata; null makes measure and
     * layout throw.
     */
    protected U userdata;

    public LuaVStack(U userdata) {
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
