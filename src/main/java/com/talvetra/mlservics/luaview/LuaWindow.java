/*
 * Ties Window to a UDViewGroup userdata returned by getUserdata; measure and layout are inherited
 * from Window unchanged, so no over-layout hooks are called from this class.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.Window;

public class LuaWindow<U extends UDViewGroup> extends Window implements IUDView {

    protected U userdata;

    public LuaWindow(U userdata) {
        this.userdata = userdata;
    }

    @Override
    public UDBaseView getUserdata() {
        return userdata;
    }

}
