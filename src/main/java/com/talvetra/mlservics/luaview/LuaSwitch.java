/*
 * Wraps Switch for any UDBaseView userdata, forwarding each measure spec pair and layout rectangle
 * to the userdata's over-layout hooks after the switch processes them.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.Switch;

public class LuaSwitch<U extends UDBaseView> extends Switch implements IUDView {

    protected U userdata;

    public LuaSwitch(U userdata) {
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

        // Order matters: the userdata is notified only after the switch's own layout completes.
        userdata.layoutOverLayout(x, y, width, height);
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
