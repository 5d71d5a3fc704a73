/*
 * Wraps ZStack for a UDViewGroup userdata: each measure and layout pass runs the stack's own logic
 * first, then passes the same arguments to the userdata's over-layout hook.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.newUI.ZStack;

public class LuaZStack<U extends UDViewGroup> extends ZStack implements IUDView {

    protected U userdata;

    public LuaZStack(U userdata) {
        this.userdata = userdata;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);

        // Placed after super.measure so the hook runs on an already measured stack.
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
