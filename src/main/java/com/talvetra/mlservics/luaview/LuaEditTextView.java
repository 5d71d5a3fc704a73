/*
 * Wraps EditTextView for any UDBaseView userdata, calling its measureOverLayout and
 * layoutOverLayout with the same arguments right after the edit text has measured or laid itself
 * out.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.EditTextView;

public class LuaEditTextView<U extends UDBaseView> extends EditTextView implements IUDView {

    protected U userdata;

    public LuaEditTextView(U userdata) {
        super();
        this.userdata = userdata;
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);

        // Called after super.measure, so the hook runs once this view's own measurement has
        // finished.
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
