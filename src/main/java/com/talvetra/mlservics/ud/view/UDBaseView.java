/*
 * Wraps one widget behind a Lua userdata. The constructor sets the class metatable, asks newView
 * for the widget, and stores it both as view and as the userdata's instance. Subclasses override
 * newView to create their widget; the base version throws, so the base type itself cannot be
 * built. Most Lua methods convert their arguments and call the matching widget setter, while
 * width, height, alpha, hidden and gone also act as getters when called with no argument. Event
 * callbacks are stored by name in one map, and a layoutComplete function runs after each layout.
 */
package com.talvetra.mlservics.ud.view;

import com.talvetra.mlservics.Register;
import com.talvetra.mlservics.constants.UDColor;
import com.talvetra.mlservics.ud.UDSize;
import com.talvetra.mlservics.ud.view.interfaces.IUDView;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有lua视图对象的基类(lua名 __BaseView)：持有一个控件，lua方法转给控件的setter。
 * 尺寸、边距等单位都是dp；宽高 -1 填满父布局，-2 包裹内容。
 */
public class UDBaseView extends LuaUserdata {

    /**
     * These are the Lua-visible method names for this class; subclasses declare their own arrays
     * for the names they add, such as the scroll callbacks.
     */
    public static final String[] methods = {
            "width", "height", "maxWidth", "maxHeight", "minWidth", "minHeight",
            "marginLeft", "marginTop", "marginRight", "marginBottom", "padding",
            "setGravity", "borderWidth", "borderColor", "bgColor", "bgImage",
            "alpha", "hidden", "gone", "priority", "weight",
            "cornerRadius", "setCornerRadiusWithDirection", "addCornerMask",
            "setGradientColorWithDirection", "setShadow", "overlay",
            "removeFromSuper", "superview", "requestLayout", "layoutComplete",
            "onClick", "onLongPress", "touchBegin", "touchMove", "touchEnd", "touchCancel",
    };

    protected final Globals globals;
    protected final IView view;
    /**
     * This stays null until Lua calls layoutComplete, and it may hold a non-function, which
     * layoutOverLayout then ignores.
     */
    private LuaValue layoutComplete;
    /**
     * lua设置的事件回调(点击、长按、触摸、滚动)，按方法名保存
     */
    protected final Map<String, LuaValue> callbacks = new HashMap<>();

    public UDBaseView(Globals g, LuaValue[] init) {
        super(new Object());
        globals = g;
        setmetatable(Register.getMetatable(g, getClass()));
        // newView runs inside the superclass constructor, before the subclass's own field
        // initializers, so an override can rely only on init and this.
        view = newView(init);
        // m_instance is the userdata's wrapped object, so it becomes the widget instead of the
        // placeholder Object passed to super.
        m_instance = view;
    }

    protected IView newView(LuaValue[] init) {
        throw new LuaError("__BaseView can not be created");
    }

    public IView getView() {
        return view;
    }

    /**
     * 控件测量完成后回调，子类可覆盖
     */
    public void measureOverLayout(int widthMeasureSpec, int heightMeasureSpec) {
    }

    /**
     * 控件布局完成后回调，调用lua设置的 layoutComplete 函数
     */
    public void layoutOverLayout(int x, int y, int width, int height) {
        // Covers both the unset case and a stored value that is not a function, such as nil.
        if (layoutComplete != null && layoutComplete.isfunction()) {
            layoutComplete.call();
        }
    }

    //<editor-fold desc="helpers">
    protected static LuaValue[] rv(double value) {
        return new LuaValue[]{LuaValue.valueOf(value)};
    }

    protected static LuaValue[] rv(LuaValue value) {
        return new LuaValue[]{value};
    }

    /**
     * Converts widget pixels to dp, so the getters report in the same unit the setters take.
     */
    protected static double dp(int px) {
        return DimenUtil.pxToDpi(px);
    }
    //</editor-fold>

    public LuaValue[] width(LuaValue[] p) {
        if (p.length == 0) {
            // Returns the measured width from the last measure pass, not the value set here, so a
            // -1 or -2 that was set is never read back.
            return rv(dp(view.getMeasuredWidth()));
        }
        view.setWidth(p[0].checkdouble());
        return null;
    }

    public LuaValue[] height(LuaValue[] p) {
        if (p.length == 0) {
            return rv(dp(view.getMeasuredHeight()));
        }
        view.setHeight(p[0].checkdouble());
        return null;
    }

    public LuaValue[] maxWidth(LuaValue[] p) {
        view.setMaxWidth(p[0].checkdouble());
        return null;
    }

    public LuaValue[] maxHeight(LuaValue[] p) {
        view.setMaxHeight(p[0].checkdouble());
        return null;
    }

    public LuaValue[] minWidth(LuaValue[] p) {
        view.setMinWidth(p[0].checkdouble());
        return null;
    }

    public LuaValue[] minHeight(LuaValue[] p) {
        view.setMinHeight(p[0].checkdouble());
        return null;
    }

    public LuaValue[] marginLeft(LuaValue[] p) {
        view.setMarginLeft(p[0].checkdouble());
        return null;
    }

    public LuaValue[] marginTop(LuaValue[] p) {
        view.setMarginTop(p[0].checkdouble());
        return null;
    }

    public LuaValue[] marginRight(LuaValue[] p) {
        view.setMarginRight(p[0].checkdouble());
        return null;
    }

    public LuaValue[] marginBottom(LuaValue[] p) {
        view.setMarginBottom(p[0].checkdouble());
        return null;
    }

    /**
     * padding(top, right, bottom, left)
     */
    public LuaValue[] padding(LuaValue[] p) {
        double top = p[0].checkdouble();
        // Missing sides are copied from given ones: one value sets all four, and two set vertical
        // then horizontal. With three values, left copies right. For example, padding(4, 8) gives
        // top 4, right 8, bottom 4 and left 8.
        double right = p.length > 1 ? p[1].checkdouble() : top;
        double bottom = p.length > 2 ? p[2].checkdouble() : top;
        double left = p.length > 3 ? p[3].checkdouble() : right;
        // The widget setter takes left first, unlike the Lua argument order.
        view.setPadding(left, top, right, bottom);
        return null;
    }

    public LuaValue[] setGravity(LuaValue[] p) {
        view.setGravity(p[0].checkint());
        return null;
    }

    public LuaValue[] borderWidth(LuaValue[] p) {
        view.setBorderWidth(p[0].checkdouble());
        return null;
    }

    public LuaValue[] borderColor(LuaValue[] p) {
        view.setBorderColor(UDColor.toColor(p[0]));
        return null;
    }

    public LuaValue[] bgColor(LuaValue[] p) {
        view.setBgColor(UDColor.toColor(p[0]));
        return null;
    }

    public LuaValue[] bgImage(LuaValue[] p) {
        view.setBgImage(p[0].checkjstring());
        return null;
    }

    public LuaValue[] alpha(LuaValue[] p) {
        if (p.length == 0) {
            return rv(view.getAlpha());
        }
        view.setAlpha((float) p[0].checkdouble());
        return null;
    }

    public LuaValue[] hidden(LuaValue[] p) {
        if (p.length == 0) {
            // Visibility 1 means hidden and 2 means gone. So hidden() is false for a gone view,
            // and hidden(false) sets 0, which also clears gone.
            return rv(LuaValue.valueOf(view.getVisibility() == 1));
        }
        // toboolean is false only for nil and false, so hidden(0) hides the view.
        view.setVisibility(p[0].toboolean() ? 1 : 0);
        return null;
    }

    public LuaValue[] gone(LuaValue[] p) {
        if (p.length == 0) {
            return rv(LuaValue.valueOf(view.getVisibility() == 2));
        }
        view.setVisibility(p[0].toboolean() ? 2 : 0);
        return null;
    }

    public LuaValue[] priority(LuaValue[] p) {
        view.setPriority(p[0].checkint());
        return null;
    }

    public LuaValue[] weight(LuaValue[] p) {
        view.setWeight(p[0].checkint());
        return null;
    }

    public LuaValue[] cornerRadius(LuaValue[] p) {
        // Passes 15 as the corner mask, the same value setCornerRadiusWithDirection and
        // addCornerMask use when no RectCorner is given.
        view.setCornerRadiusWithDirection(p[0].checkdouble(), 15);
        return null;
    }

    /**
     * setCornerRadiusWithDirection(radius, RectCorner)
     */
    public LuaValue[] setCornerRadiusWithDirection(LuaValue[] p) {
        view.setCornerRadiusWithDirection(p[0].checkdouble(), p.length > 1 ? p[1].checkint() : 15);
        return null;
    }

    /**
     * addCornerMask(radius, maskColor, RectCorner)
     */
    public LuaValue[] addCornerMask(LuaValue[] p) {
        view.addCornerMask(p[0].checkdouble(), UDColor.toColor(p[1]), p.length > 2 ? p[2].checkint() : 15);
        return null;
    }

    /**
     * setGradientColorWithDirection(startColor, endColor, GradientType)
     */
    public LuaValue[] setGradientColorWithDirection(LuaValue[] p) {
        // The direction has no default, so all three arguments must be passed.
        view.setGradientColorWithDirection(UDColor.toColor(p[0]), UDColor.toColor(p[1]), p[2].checkint());
        return null;
    }

    /**
     * setShadow(Size(x, y), radius, alpha) 或 setShadow(x, y, radius, alpha)
     */
    public LuaValue[] setShadow(LuaValue[] p) {
        int i = 0;
        double x;
        double y;
        // Accepts either a Size userdata or two numbers for the offset, and i marks where radius
        // starts. So setShadow(Size(2, 3), 4) and setShadow(2, 3, 4) both give offset 2, 3, radius
        // 4 and alpha 1.
        if (p[0] instanceof UDSize) {
            x = ((UDSize) p[0]).getWidth();
            y = ((UDSize) p[0]).getHeight();
            i = 1;
        } else {
            x = p[0].checkdouble();
            y = p[1].checkdouble();
            i = 2;
        }
        // When omitted, radius defaults to 0 and alpha to 1.
        double radius = p.length > i ? p[i].checkdouble() : 0;
        float alpha = p.length > i + 1 ? (float) p[i + 1].checkdouble() : 1f;
        view.setShadow(x, y, radius, alpha);
        return null;
    }

    public LuaValue[] overlay(LuaValue[] p) {
        // The argument must be a view userdata; it is cast directly rather than checked.
        view.overlay((UDBaseView) p[0]);
        return null;
    }

    public LuaValue[] removeFromSuper(LuaValue[] p) {
        // The widget is treated as an AWT Component, so parent lookup and removal use the AWT
        // container tree; a view without a parent is left alone.
        Container parent = ((Component) view).getParent();
        if (parent != null) {
            parent.remove((Component) view);
            // After removal, the parent lays itself out again only if it implements ViewParent.
            if (parent instanceof ViewParent) {
                ((ViewParent) parent).requestLayout();
            }
        }
        return null;
    }

    public LuaValue[] superview(LuaValue[] p) {
        Container parent = ((Component) view).getParent();
        // Returns the parent's Lua object only when the parent container implements IUDView; for
        // any other parent, or no parent, the result is nil.
        if (parent instanceof IUDView) {
            return rv(((IUDView) parent).getUserdata());
        }
        return rv(LuaValue.NIL);
    }

    public LuaValue[] requestLayout(LuaValue[] p) {
        // A container lays itself out again, while any other view delegates to the object returned
        // by getViewWrapper.
        if (view instanceof ViewParent) {
            ((ViewParent) view).requestLayout();
        } else {
            view.getViewWrapper().requestLayout();
        }
        return null;
    }

    public LuaValue[] layoutComplete(LuaValue[] p) {
        // Stored without a check, so any value is accepted; a non-function is skipped at layout
        // time.
        layoutComplete = p[0];
        return null;
    }

    /**
     * 保存事件回调；手机面板是设计画布，鼠标用来选中view，不向lua派发点击、触摸和滚动
     */
    protected LuaValue[] callback(String name, LuaValue[] p) {
        // A later call under the same name replaces the earlier function, and a non-function
        // argument raises a Lua error.
        callbacks.put(name, p[0].checkfunction());
        return null;
    }

    public LuaValue[] onClick(LuaValue[] p) {
        return callback("onClick", p);
    }

    public LuaValue[] onLongPress(LuaValue[] p) {
        return callback("onLongPress", p);
    }

    public LuaValue[] touchBegin(LuaValue[] p) {
        return callback("touchBegin", p);
    }

    public LuaValue[] touchMove(LuaValue[] p) {
        return callback("touchMove", p);
    }

    public LuaValue[] touchEnd(LuaValue[] p) {
        return callback("touchEnd", p);
    }

    public LuaValue[] touchCancel(LuaValue[] p) {
        return callback("touchCancel", p);
    }

    /**
     * 滚动回调：只有在 methods 中列出它们的类(ScrollView、TableView、CollectionView)在lua中可用
     */
    public LuaValue[] setScrollingCallback(LuaValue[] p) {
        return callback("setScrollingCallback", p);
    }

    public LuaValue[] setScrollBeginCallback(LuaValue[] p) {
        return callback("setScrollBeginCallback", p);
    }

    public LuaValue[] setScrollEndCallback(LuaValue[] p) {
        return callback("setScrollEndCallback", p);
    }
}
