/*
 * Lua Color userdata holding red, green and blue from 0 to 255 and alpha from 0 to 1. Setters
 * clamp their input into those ranges. Each accessor method reads the value when called with no
 * argument and sets it when given one. Setters return null, which the method wrapper turns into
 * the color itself for chaining. toColor accepts either a Color or a hex string, so views can take
 * both forms.
 */
package com.talvetra.mlservics.constants;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.utils.ColorUtils;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

import java.awt.Color;

/**
 * lua中的 Color(r, g, b, a)：r g b 为 0-255，a 为 0-1
 */
public class UDColor extends LuaUserdata {

    /**
     * Names handed to Register as this class's Lua methods; each must match a public method taking
     * a LuaValue[].
     */
    public static final String[] methods = {
            "red", "green", "blue", "alpha", "hex", "setRGBA",
    };

    private int red;
    private int green;
    private int blue;
    /**
     * Defaults give opaque black when fewer than three constructor arguments are passed.
     */
    private float alpha = 1f;

    public UDColor(Globals g, LuaValue[] init) {
        super(new Object());
        // The metatable comes from the registration for this VM, so Register.install must have run
        // for g first.
        setmetatable(Register.getMetatable(g, getClass()));
        if (init.length >= 3) {
            setRGBA(init);
        }
    }

    /**
     * lua值转成java颜色：Color对象或 '#rgb' '#argb' '#rrggbb' '#aarrggbb' 字符串；nil 为 null
     */
    public static Color toColor(LuaValue value) {
        if (value == null || value.isnil()) {
            return null;
        }
        if (value instanceof UDColor) {
            return ((UDColor) value).getColor();
        }
        // Anything that is neither a Color nor a string the parser accepts raises a Lua error that
        // shows the bad value.
        Color color = value.isstring() ? ColorUtils.parseColor(value.tojstring()) : null;
        if (color == null) {
            throw new LuaError("bad color: " + value.tojstring());
        }
        return color;
    }

    public Color getColor() {
        // Alpha is scaled to 0-255 and rounded: 0.5 gives 128.
        return new Color(red, green, blue, Math.round(alpha * 255));
    }

    private static int channel(LuaValue v) {
        // Clamps into 0-255: 300 becomes 255 and -5 becomes 0; a value that is not a number raises
        // a Lua error.
        return Math.max(0, Math.min(255, v.checkint()));
    }

    private static float alphaOf(LuaValue v) {
        // Clamps into 0-1, so 1.5 becomes 1.
        return (float) Math.max(0, Math.min(1, v.checkdouble()));
    }

    /**
     * With no argument this returns the value; with one it sets it and returns null so the call
     * chains.
     */
    public LuaValue[] red(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(red)};
        }
        red = channel(p[0]);
        return null;
    }

    public LuaValue[] green(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(green)};
        }
        green = channel(p[0]);
        return null;
    }

    public LuaValue[] blue(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(blue)};
        }
        blue = channel(p[0]);
        return null;
    }

    public LuaValue[] alpha(LuaValue[] p) {
        if (p.length == 0) {
            return new LuaValue[]{valueOf(alpha)};
        }
        alpha = alphaOf(p[0]);
        return null;
    }

    /**
     * hex(0xRRGGBB)
     */
    public LuaValue[] hex(LuaValue[] p) {
        if (p.length == 0) {
            // Alpha is left out: red 255, green 128, blue 0 gives 0xFF8000, which is 16744448.
            return new LuaValue[]{valueOf((red << 16) | (green << 8) | blue)};
        }
        int hex = p[0].checkint();
        // Each channel keeps only its own byte, so bits above the low 24 are dropped and alpha is
        // not changed.
        red = (hex >> 16) & 0xff;
        green = (hex >> 8) & 0xff;
        blue = hex & 0xff;
        return null;
    }

    public LuaValue[] setRGBA(LuaValue[] p) {
        red = channel(p[0]);
        green = channel(p[1]);
        blue = channel(p[2]);
        // When no fourth value is given, alpha goes back to fully opaque.
        alpha = p.length > 3 ? alphaOf(p[3]) : 1f;
        return null;
    }

    @Override
    public String tojstring() {
        // The string form is the hex text that ColorUtils builds from the current color, alpha
        // included.
        return ColorUtils.hex(getColor());
    }
}
