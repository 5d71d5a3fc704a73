/*
 * Binds a text input widget to Lua. newView creates the widget, and each method casts the held
 * view to EditTextView and forwards one converted argument; only text also works as a getter.
 * Colors go through UDColor, lengths and modes must be integers, and flags follow Lua truthiness.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.constants.UDColor;
import com.talvetra.mlservics.luaview.LuaEditTextView;
import com.talvetra.mlservics.weight.EditTextView;
import com.talvetra.mlservics.weight.interfaces.IView;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;

public class UDEditTextView extends UDBaseView {

    public static final String[] methods = {
            "placeholder", "placeholderColor", "text", "textColor", "fontSize",
            "singleLine", "passwordMode", "maxLength", "maxBytes", "inputMode",
            "canEdit", "cursorColor",
    };

    public UDEditTextView(Globals g, LuaValue[] init) {
        super(g, init);
    }

    @Override
    protected IView newView(LuaValue[] init) {
        return new LuaEditTextView<>(this);
    }

    private EditTextView edit() {
        return (EditTextView) view;
    }

    public LuaValue[] placeholder(LuaValue[] p) {
        edit().setPlaceholder(p[0].tojstring());
        return null;
    }

    public LuaValue[] placeholderColor(LuaValue[] p) {
        edit().setPlaceholderColor(UDColor.toColor(p[0]));
        return null;
    }

    public LuaValue[] text(LuaValue[] p) {
        if (p.length == 0) {
            return rv(LuaValue.valueOf(edit().getText()));
        }
        // nil clears the text; any other value goes through tojstring, so the number 5 becomes
        // "5".
        edit().setText(p[0].isnil() ? "" : p[0].tojstring());
        return null;
    }

    public LuaValue[] textColor(LuaValue[] p) {
        edit().setTextColor(UDColor.toColor(p[0]));
        return null;
    }

    public LuaValue[] fontSize(LuaValue[] p) {
        edit().setFontSize(p[0].checkint());
        return null;
    }

    public LuaValue[] singleLine(LuaValue[] p) {
        // toboolean is false only for nil and false, so singleLine(0) turns single-line mode on.
        edit().setSingleLine(p[0].toboolean());
        return null;
    }

    /**
     * 布局表里写成字符串 'true'，两种写法都接受
     */
    public LuaValue[] passwordMode(LuaValue[] p) {
        // A non-numeric string counts as true only when it is exactly "true", so 'false' and 'yes'
        // both give false. Numbers, numeric strings and booleans follow Lua truthiness, so 1 and
        // '1' give true.
        edit().setPasswordMode(p[0].isstring() && !p[0].isnumber() ? "true".equals(p[0].tojstring()) : p[0].toboolean());
        return null;
    }

    public LuaValue[] maxLength(LuaValue[] p) {
        // checkint raises a Lua error for a non-number.
        edit().setMaxLength(p[0].checkint());
        return null;
    }

    public LuaValue[] maxBytes(LuaValue[] p) {
        edit().setMaxBytes(p[0].checkint());
        return null;
    }

    public LuaValue[] inputMode(LuaValue[] p) {
        edit().setInputMode(p[0].checkint());
        return null;
    }

    public LuaValue[] canEdit(LuaValue[] p) {
        edit().setCanEdit(p[0].toboolean());
        return null;
    }

    public LuaValue[] cursorColor(LuaValue[] p) {
        edit().setCursorColor(UDColor.toColor(p[0]));
        return null;
    }
}
