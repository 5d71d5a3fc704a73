/*
 * An image-backed on/off toggle that shows one of two state icons, optionally blurred, and keeps
 * its size, padding, margins, border, background and alpha in a ViewWrapper that shares a
 * SwitchCodeGenerator. on() swaps the icon, rebuilds the blur when a radius is set, tells the
 * generator the new state and redraws. measure() takes its size from the image unless a dimension
 * is EXACTLY, and layout() passes only the position to the wrapper. When the switch is attached,
 * its paint alpha is taken from an IAlphaView parent if there is one.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.ISwitch;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.BlurUtils;
import com.talvetra.mlservics.weight.utils.DrawImageHelper;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mmpaas.code.generator.SwitchCodeGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.utils.P;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.SwingUtilities;

/**
 * 开关
 */
public class Switch extends BaseImageView implements IView, ISwitch, ViewParent, IAlphaView {
    /**
     * Icon references for the two states. on() passes one of them to setImage.
     */
    private static final String switchOnImage = P.icons.switch_ON;
    private static final String switchOffImage = P.icons.switch_OFF;
    /**
     * Starts false. In this class only on() changes it, and it also picks the matching icon.
     */
    private boolean isOn = false;

    /**
     * Cached blurred copy of the current image. When it is null, paintComponent draws the plain
     * image instead.
     */
    private Image blurImage;
    /**
     * A radius of 0 means no blur. on() re-blurs only when this is above 0.
     */
    private int blurRadius = 0;
    /**
     * The same generator instance is handed to the wrapper, so state changes from on() and
     * property changes made through the wrapper reach one generator.
     */
    private SwitchCodeGenerator switchCodeGenerator;

    private ViewWrapper mViewWrapper;

    /**
     * The generator must exist before the wrapper, because the wrapper's constructor takes it.
     */
    public Switch() {
        switchCodeGenerator = new SwitchCodeGenerator();
        mViewWrapper = new ViewWrapper(this, switchCodeGenerator);
    }

    /**
     * The blurred copy is cleared before blurImpl runs so the blur of the previous state is never
     * drawn. If the new image's size is not yet known, blurImpl leaves blurImage null and
     * paintComponent falls back to the unblurred image.
     */
    @Override
    @MyAnnotation(ofView = "0Switch", desc = "02000开关状态", getterNames = "isOn")
    public void on(boolean on) {
        isOn = on;
        setImage(isOn ? switchOnImage : switchOffImage);
        blurImage = null;
        if (blurRadius > 0) blurImpl();
        switchCodeGenerator.on(on);
        reDraw();

    }

    @Override
    public boolean isOn() {
        return isOn;
    }

    /**
     * Alpha is inherited once, at attach time. A parent that is not an IAlphaView yields 1f, which
     * means fully opaque.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        Container p = getParent();
        if (p instanceof IAlphaView) {
            mViewWrapper.setPaintAlpha(((IAlphaView) p).getPaintAlpha());
        } else {
            mViewWrapper.setPaintAlpha(1f);
        }
    }

    /**
     * Clipping to the rounded radius comes first so the image is cut to the corners. The composite
     * then applies the inherited paint alpha with SRC_OVER.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (mViewWrapper.canClip()) {
            RoundClipHelper.clip(g, mViewWrapper.radius, getWidth(), getHeight());
        }
        Graphics2D g2d = (Graphics2D) g;
        AlphaComposite cmp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        g2d.setComposite(cmp.derive(getPaintAlpha()));

        // A blurred copy takes precedence over the plain image whenever one exists.
        Image image = this.blurImage != null ? this.blurImage : this.image;
        int imageW;
        int imageH;
        if (image != null) {
            imageW = image.getWidth(null);
            imageH = image.getHeight(null);
        } else {
            return;
        }
        // getWidth(null) and getHeight(null) return -1 while an image is still loading, so drawing
        // is skipped until both sizes are known.
        if (imageW > 0 && imageH > 0) {
            // The image is fitted into the box inside the padding. For example, a 60x40 switch
            // with padding 4 on every side gets a 52x32 area starting at (4,4), placed according
            // to contentMode.
            DrawImageHelper.draw(g, image, contentMode, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom(), this);
        }
    }

    @Override
    public ViewWrapper getViewWrapper() {
        return mViewWrapper;
    }

    /**
     * Returns early when the radius is unchanged, so repeated calls do not blur again. Otherwise
     * it stores the radius and rebuilds blurImage from the current image.
     */
    public void setBlurImage(int radius, boolean isPerfect) {
        if (blurRadius == radius) {
            return;
        }

        blurRadius = radius;
        blurImpl();
    }

    /**
     * Does nothing when there is no image or its size is not yet known. In those cases blurImage
     * keeps whatever value it had.
     */
    private void blurImpl() {
        if (null == image) {
            return;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if (w > 0 && h > 0) {
            blurImage = BlurUtils.blurImage(image, blurRadius);
        }
    }

    /**
     * Passed to getWidth and getHeight in measure. When image data arrives, it schedules
     * requestLayout on the event dispatch thread. Returning false tells AWT that no further
     * updates are wanted for that image.
     */
    private ImageObserver observer = (img, infoflags, x, y, width, height) -> {
        SwingUtilities.invokeLater(this::requestLayout);
        return false;
    };

    @Override
    public void requestLayout() {
        mViewWrapper.requestLayout();
    }

    /**
     * Each dimension is handled on its own. EXACTLY uses the spec size. Otherwise the image size
     * is used, capped by the spec size only under AT_MOST. For example, with AT_MOST 50 and an
     * 80-pixel-wide image the width is 50, and with an unconstrained spec it is 80.
     */
    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0, height = 0;
        int widthLimit = widthSpecMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE;
        int heightLimit = heightSpecMode == MeasureSpec.AT_MOST ? heightSize : Integer.MAX_VALUE;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (image != null) {
            int w = image.getWidth(observer);
            // A size still unknown while loading comes back as -1 and is clamped to 0. The
            // observer then triggers another layout once the size is known.
            w = w < 0 ? 0 : w;
            width = Math.min(w, widthLimit);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (image != null) {
            int h = image.getHeight(observer);
            h = h < 0 ? 0 : h;
            height = Math.min(h, heightLimit);
        }
        // The result is stored in the wrapper, where getMeasuredWidth and getMeasuredHeight read
        // it back.
        mViewWrapper.setMeasureDimension(width, height);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mViewWrapper.setLayoutParams(layoutParams);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return mViewWrapper.getLayoutParams();
    }

    @Override
    public int getPaddingLeft() {
        return mViewWrapper.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return mViewWrapper.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return mViewWrapper.getPaddingBottom();
    }

    @Override
    public int getPaddingRight() {
        return mViewWrapper.getPaddingRight();
    }

    @Override
    public int getMaxWidth() {
        return mViewWrapper.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return mViewWrapper.getMaxHeight();
    }

    @Override
    public int getMinWidth() {
        return mViewWrapper.getMinWidth();
    }

    @Override
    public int getMinHeight() {
        return mViewWrapper.getMinHeight();
    }

    @Override
    public int getMeasuredWidth() {
        return mViewWrapper.mMeasuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return mViewWrapper.mMeasuredHeight;
    }

    @Override
    public int getVisibility() {
        return mViewWrapper.getVisibility();
    }

    @Override
    public void setWidth(double width) {
        mViewWrapper.setWidth(width);
    }

    @Override
    public void setHeight(double height) {
        mViewWrapper.setHeight(height);
    }

    @Override
    public void setMaxWidth(double maxWidth) {
        mViewWrapper.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(double maxHeight) {
        mViewWrapper.setMaxHeight(maxHeight);
    }

    @Override
    public void setMinWidth(double minWidth) {
        mViewWrapper.setMinWidth(minWidth);
    }

    @Override
    public void setMinHeight(double minHeight) {
        mViewWrapper.setMinHeight(minHeight);
    }

    @Override
    public void setMarginLeft(double left) {
        mViewWrapper.setMarginLeft(left);
    }

    @Override
    public void setMarginRight(double right) {
        mViewWrapper.setMarginRight(right);
    }

    @Override
    public void setMarginBottom(double bottom) {
        mViewWrapper.setMarginBottom(bottom);
    }

    @Override
    public void setMarginTop(double top) {
        mViewWrapper.setMarginTop(top);
    }

    @Override
    public void setPriority(int priority) {
        mViewWrapper.setPriority(priority);
    }

    @Override
    public void setWeight(int weight) {
        mViewWrapper.setWeight(weight);
    }

    @Override
    public void setGravity(int gravity) {
        mViewWrapper.setGravity(gravity);
    }

    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        mViewWrapper.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBorderWidth(double width) {
        mViewWrapper.setBorderWidth(width);
    }

    @Override
    public void setBorderColor(Color color) {
        mViewWrapper.setBorderColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        mViewWrapper.setVisibility(visibility);
    }

    @Override
    public void setBgColor(Color color) {
        mViewWrapper.setBgColor(color);
    }

    @Override
    public void setBgImage(String icon) {
        mViewWrapper.setBgImage(icon);
    }

    @Override
    public void setAlpha(float alpha) {
        mViewWrapper.setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return mViewWrapper.getAlpha();
    }

    @Override
    public int getBorderWidth() {
        return mViewWrapper.getBorderWidth();
    }

    @Override
    public Color getBorderColor() {
        return mViewWrapper.getBorderColor();
    }

    @Override
    public Color getBgColor() {
        return mViewWrapper.getBgColor();
    }

    @Override
    public void addCornerMask(double radius, Color color, int rectCorner) {
        mViewWrapper.addCornerMask(radius, color, rectCorner);
    }

    @Override
    public void setCornerRadiusWithDirection(double r, int rectCorner) {
        mViewWrapper.setCornerRadiusWithDirection(r, rectCorner);
    }

    @Override
    public void setGradientColorWithDirection(Color startColor, Color endColor, int type) {
        mViewWrapper.setGradientColorWithDirection(startColor, endColor, type);
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        //Switch 组件的大小以图片大小为准
        mViewWrapper.layout(x, y);
    }

    @Override
    public void reDraw() {
        mViewWrapper.reDraw();
    }

    @Override
    public void setShadow(double x, double y, double r, float alpha) {
        mViewWrapper.setShadow(x, y, r, alpha);
    }

    /**
     * A null overlay is ignored. Otherwise the overlay's view is cast to Component and added as a
     * Swing child before the wrapper records it, so an IView that is not a Component throws
     * ClassCastException here.
     */
    @Override
    public void overlay(UDBaseView overView) {
        if (overView != null) {
            IView overlay = overView.getView();
            add((Component) overlay);
            mViewWrapper.overlay(overView);
        }
    }

    @Override
    public String getLuaClassName() {
        return "Switch";
    }

    /**
     * Unlike ViewGroup, this passes nothing on to child components.
     */
    @Override
    public void setPaintAlpha(float alpha) {
        mViewWrapper.setPaintAlpha(alpha);
    }

    @Override
    public float getPaintAlpha() {
        return mViewWrapper.getPaintAlpha();
    }
}
