/*
 * Binds a text label widget to Lua. newView creates the widget, and each method casts the held
 * view to Label and forwards one converted argument. text and fontSize also act as getters when
 * called with no arguments; the other methods only set.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.constants.UDColor;
import com.talvetra.mlservics.luaview.LuaLabel;
import com.talvetra.mlservics.weight.Label;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDLabel extends UDBaseView {

    public static final String[] methods = {
            "text", "fontSize", "textColor", "lines", "textAlign",
            "setTextFontStyle", "breakMode", "lineSpacing",
    };

    public UDLabel(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaLabel<>(this);
    }

    private Label label() {
        return (Label) view;
    }

    public LuaValue[] text(LuaValue[] p) {
        if (p.length == 0) {
            return rv(LuaValue.valueOf(label().getLabelText()));
        }
        // nil sets empty text and other values go through tojstring, so text(12) shows "12".
        label().setLabelText(p[0].isnil() ? "" : p[0].tojstring());
        return null;
    }

    public LuaValue[] fontSize(LuaValue[] p) {
        if (p.length == 0) {
            // The getter reads getFontSize while the setter calls setTextSize; neither converts to
            // dp here.
            return rv(label().getFontSize());
        }
        label().setTextSize(p[0].checkint());
        return null;
    }

    public LuaValue[] textColor(LuaValue[] p) {
        // UDColor.toColor turns the Lua color value into the widget's color.
        label().setTextColor(UDColor.toColor(p[0]));
        return null;
    }

    public LuaValue[] lines(LuaValue[] p) {
        label().setLines(p[0].checkint());
        return null;
    }

    public LuaValue[] textAlign(LuaValue[] p) {
        label().setTextAlign(p[0].checkint());
        return null;
    }

    public LuaValue[] setTextFontStyle(LuaValue[] p) {
        label().setTextFontStyle(p[0].checkint());
        return null;
    }

    public LuaValue[] breakMode(LuaValue[] p) {
        label().setBreakMode(p[0].checkint());
        return null;
    }

    public LuaValue[] lineSpacing(LuaValue[] p) {
        // Narrowed to float for the widget; integer arguments also work, because checkdouble
        // accepts them.
        label().setLineSpacing((float) p[0].checkdouble());
        return null;
    }
}
