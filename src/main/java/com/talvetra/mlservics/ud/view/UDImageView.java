/*
 * Binds an image widget to Lua. newView creates the widget, and each method casts the held view to
 * ImageView and forwards the call. image reads the current image name, returning nil when none is
 * set, or sets a new one. setImageUrl takes an optional placeholder, which becomes null when
 * missing or nil.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.luaview.LuaImageView;
import com.talvetra.mlservics.weight.ImageView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDImageView extends UDBaseView {

    public static final String[] methods = {
            "image", "setImageUrl", "contentMode", "lazyLoad", "blurImage",
    };

    public UDImageView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaImageView<>(this);
    }

    private ImageView imageView() {
        return (ImageView) view;
    }

    public LuaValue[] image(LuaValue[] p) {
        if (p.length == 0) {
            String image = imageView().getImage();
            // A null image name from the widget becomes Lua nil rather than a string.
            return rv(image == null ? LuaValue.NIL : LuaValue.valueOf(image));
        }
        imageView().setImage(p[0].checkjstring());
        return null;
    }

    /**
     * setImageUrl(url, placeholder)
     */
    public LuaValue[] setImageUrl(LuaValue[] p) {
        imageView().setImageUrl(p[0].checkjstring(), p.length > 1 && !p[1].isnil() ? p[1].tojstring() : null);
        return null;
    }

    public LuaValue[] contentMode(LuaValue[] p) {
        imageView().setContentMode(p[0].checkint());
        return null;
    }

    public LuaValue[] lazyLoad(LuaValue[] p) {
        // Follows Lua truthiness, so only nil and false turn lazy loading off.
        imageView().setLazyLoad(p[0].toboolean());
        return null;
    }

    /**
     * blurImage(radius, isPerfect)
     */
    public LuaValue[] blurImage(LuaValue[] p) {
        // isPerfect is false when omitted; when given, Lua truthiness applies, so 0 counts as
        // true.
        imageView().setBlurImage(p[0].checkint(), p.length > 1 && p[1].toboolean());
        return null;
    }
}
