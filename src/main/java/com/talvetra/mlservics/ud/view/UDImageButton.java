/*
 * An image button whose widget is an ImageButton, adding setImage for a normal and a pressed image
 * on top of the image view methods.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.weight.ImageButton;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDImageButton extends UDImageView {

    public static final String[] methods = {
            "setImage",
    };

    public UDImageButton(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new ImageButton();
    }

    /**
     * setImage(normal, pressed)
     */
    public LuaValue[] setImage(LuaValue[] p) {
        // A missing or nil pressed image reuses the normal one, so setImage('a') sets both states
        // to 'a'.
        String normal = p[0].checkjstring();
        ((ImageButton) view).setImage(normal, p.length > 1 && !p[1].isnil() ? p[1].tojstring() : normal);
        return null;
    }
}
