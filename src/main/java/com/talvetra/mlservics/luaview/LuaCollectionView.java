/*
 * Wraps CollectionView for a UDViewGroup userdata: each measure and layout pass runs the
 * CollectionView logic first, then forwards the same arguments to the userdata's over-layout
 * hooks.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.ud.view.UDViewGroup;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.collectionView.CollectionView;

public class LuaCollectionView<U extends UDViewGroup> extends CollectionView implements IUDView {

    /**
     * Set once by the constructor; measure and layout dereference it, so a null value here makes
     * them throw.
     */
    protected U userdata;

    public LuaCollectionView(U userdata) {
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
