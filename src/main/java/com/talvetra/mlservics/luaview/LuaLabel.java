/*
 * Wraps Label for a UDLabel userdata, forwarding measure and layout arguments to the userdata's
 * over-layout hooks after the label handles them.
 */
package com.talvetra.mlservics.luaview;

import com.talvetra.mlservics.ud.view.UDLabel;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.weight.Label;

public class LuaLabel<U extends UDLabel> extends Label implements IUDView<UDLabel> {

    private UDLabel udLabel;

    public LuaLabel(U udLabel) {
        super();
        this.udLabel = udLabel;

        // Runs after super() so each new label begins at DEFAULT_FONT_SIZE rather than the Label
        // default.
        setTextSize( DEFAULT_FONT_SIZE);
    }

    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        super.measure(widthMeasureSpec, heightMeasureSpec);
        udLabel.measureOverLayout(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void layout(int x, int y, int width, int height) {
        super.layout(x, y, width, height);
        udLabel.layoutOverLayout(x, y, width, height);
    }

    /**
     * Narrows the return type to UDLabel, matching the IUDView<UDLabel> parameter.
     */
    @Override
    public UDLabel getUserdata() {
        return udLabel;
    }

}
