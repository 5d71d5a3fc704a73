/*
 * Wraps a Swing JComponent so a design canvas can treat it as a view with layout params, size
 * limits, margins, padding, border, visibility, alpha, background image, color or gradient,
 * clipped and masked corners, and a shadow. Each property setter keeps the raw value in an origin
 * field, keeps a pixel-converted value for measuring and painting, forwards the raw value to the
 * Generator, and then asks the parent to lay out again or repaints. The parent drives sizing
 * through setMeasureDimension and placement through layout. paintComponent and paintMask then draw
 * from the shared state: shadow, then background, then corner masks. All four-slot corner arrays
 * use clockwise order: top-left, top-right, bottom-right, bottom-left.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.GradientType;
import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.constants.RectCorner;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.constants.Visibility;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.IBaseView;
import com.talvetra.mlservics.weight.interfaces.ILayoutView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.utils.DrawBorderHelper;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mlservics.weight.utils.ShadowImageGenerator;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.ComponentDragHelper;
import com.talvetra.mmpaas.panel.design.components_panel.dragapi.target.DropTargetHandler;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.utils.ImageLoader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Path2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Setters carry MyAnnotation, whose getterNames names the getter that reads the value back for the
 * property panel. Several of those getters are private and are only referenced by that name.
 */
public class ViewWrapper implements IBaseView, ViewParent, IAlphaView, ILayoutView {

    public static final int DEFAULT_MAX = 0;
    public static final int DEFAULT_MARGIN = 0;
    public static final int DEFAULT_PADDING = 0;
    public static final int DEFAULT_BORDER_WIDTH = 0;
    public static final int DEFAULT_ALPHA = 1;

    /**
     * Receives the pixel border width, color and corner radii, so border drawing follows the same
     * corners as the clip radii.
     */
    private DrawBorderHelper borderHelper;

    /**
     * The origin* fields keep values exactly as given to the setters, before any pixel conversion.
     * The getOrigin* getters report them back.
     */
    private double originWidth;
    private double originHeight;
    private double originMaxWidth;
    private double originMaxHeight;
    private double originMinWidth;
    private double originMinHeight;

    private double originPaddingLeft;
    private double originPaddingRight;
    private double originPaddingBottom;
    private double originPaddingTop;

    private double originMarginLeft;
    private double originMarginRight;
    private double originMarginBottom;
    private double originMarginTop;

    private double originBorderWidth;

    private double originCornerRadius;
    private double originShadowX;
    private double originShadowY;
    private double originShadowRadius;
    private float originShadowAlpha;

    /**
     * The wrapped component. Size, location, border, visibility and repaint calls all act on it.
     */
    private JComponent mContainer;

    /**
     * Starts as WRAP_CONTENT in both directions. Width, height, margins, gravity, priority and
     * weight are written into this object for the parent's layout to read.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private Color mBorderColor;
    private int mBorderWidth = DEFAULT_BORDER_WIDTH;

    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    private int mVisibility = Visibility.VISIBLE;

    /**
     * Defaulting to Integer.MAX_VALUE makes Math.min in setMeasureDimension a no-op until a max is
     * set. The minimums default to 0, which likewise changes nothing.
     */
    private int mMaxHeight = Integer.MAX_VALUE;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMinHeight;
    private int mMinWidth;

    /**
     * Written only by setMeasureDimension, from the size the parent offered.
     */
    public int mMeasuredWidth;
    public int mMeasuredHeight;

    /**
     * mAlpha is the view's own opacity set through setAlpha. paintAlpha is a separate factor set
     * through setPaintAlpha, and getPaintAlpha multiplies the two.
     */
    private float mAlpha = 1;
    private float paintAlpha = 1;

    //<editor-fold desc="background">
    private String mImageName;
    /**
     * During painting an image wins over a gradient, and a gradient wins over this plain color.
     */
    private Color mBgColor;
    private Image mBackground;
    //</editor-fold>

    //<editor-fold desc="gradientColor">
    private Color startColor, endColor;
    private int gradientType = GradientType.TOP_TO_BOTTOM; //1：水平 2：水平（反向） 3：垂直 4：垂直（反向）
    //</editor-fold>

    //<editor-fold desc="RoundRect 圆角绘制">
    private int rectCorner = 0xf;  //0000 1111

    /**
     * 切角
     */
    public double[] originRadius;
    /**
     * Pixel radii of the clip corners, in slot order. handleRadius fills it and hands it to
     * borderHelper.
     */
    public float[] radius = new float[4];
    //</editor-fold>

    //<editor-fold desc="口罩">
    private double[] originMaskRadius = new double[4];
    /**
     * Bits only accumulate here, because addCornerMask ORs new corners into it.
     */
    private int maskCorner = 0xf;   //0000 1111
    private Color maskColor;
    /**
     * One shape per corner, built by updatePath in local coordinates from 0 to the corner's
     * radius.
     */
    private Path2D[] maskPath;
    //</editor-fold>

    //<editor-fold desc="shadow">
    private boolean showShadow = false;    //初始化 false
    /**
     * Pixel offsets and blur radius of the shadow. The origin* counterparts keep the raw inputs.
     */
    private int shadowX;
    private int shadowY;
    private int shadowRadius;
    private Color shadowColor;
    private float shadowAlpha;
    /**
     * Built by setShadow only when the container already has a positive size.
     */
    private Image shadowImage;
    //</editor-fold>

    private Generator mGenerator;

    public Generator getGenerator() {
        return mGenerator;
    }

    public DrawBorderHelper getBorderHelper() {
        return borderHelper;
    }

    /**
     * A null generator is rejected up front because every property setter forwards to it. The
     * container is registered as a drop target, and made non-opaque so areas left unpainted
     * (rounded corners, shadow margin) show what lies beneath.
     */
    public ViewWrapper(JComponent container, Generator generator) {
        if (generator == null) {
            throw new RuntimeException("generator must no null");
        }
        ComponentDragHelper.setDragTarget(container, new DropTargetHandler());
        mContainer = container;
        borderHelper = new DrawBorderHelper();
        mContainer.setOpaque(false);
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGenerator = generator;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    @Override
    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    @Override
    public int getPaddingTop() {
        return mPaddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    @Override
    public int getPaddingRight() {
        return mPaddingRight;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
    }

    /**
     * 给 view 的宽度赋值
     *
     * @param width
     */
    @MyAnnotation(ofView = "9View", desc = "00000宽度", getterNames = "getOriginWidth")
    @Override
    public void setWidth(double width) {
        // Width and height go through toDevicePx, while the limits, margins, padding and radii go
        // through dpiToPx. Each size setter follows the same order: keep the raw value, store the
        // converted one, record it with the generator, then request layout.
        originWidth = width;
        mLayoutParams.width = DimenUtil.toDevicePx(width);
        mGenerator.addWidth(width);
        // Reaches the parent only if the parent implements ViewParent.
        requestLayout();
    }

    /**
     * 给 view 的高度赋值
     *
     * @param height
     */
    @MyAnnotation(ofView = "9View", desc = "00001高度", getterNames = "getOriginHeight")
    @Override
    public void setHeight(double height) {
        originHeight = height;
        mLayoutParams.height = DimenUtil.toDevicePx(height);
        mGenerator.addHeight(height);
        requestLayout();
    }

    /**
     * 给 view 的最大宽度赋值
     *
     * @param maxWidth
     */
    @MyAnnotation(ofView = "9View", desc = "00002最大宽度", getterNames = "getOriginMaxWidth")
    @Override
    public void setMaxWidth(double maxWidth) {
        this.originMaxWidth = maxWidth;
        // Feeds the clamp in setMeasureDimension. It applies only when the width is WRAP_CONTENT.
        mMaxWidth = DimenUtil.dpiToPx(maxWidth);
        mGenerator.addMaxWidth(maxWidth);
        requestLayout();
    }

    /**
     * 给 view 的最大高度赋值
     *
     * @param maxHeight
     */
    @MyAnnotation(ofView = "9View", desc = "00003最大高度", getterNames = "getOriginMaxHeight")
    @Override
    public void setMaxHeight(double maxHeight) {
        this.originMaxHeight = maxHeight;
        mMaxHeight = DimenUtil.dpiToPx(maxHeight);
        mGenerator.addMaxHeight(maxHeight);
        requestLayout();
    }

    /**
     * 给 view 的最小宽度赋值
     *
     * @param minWidth
     */
    @MyAnnotation(ofView = "9View", desc = "00004最小宽度", getterNames = "getOriginMinWidth")
    @Override
    public void setMinWidth(double minWidth) {
        this.originMinWidth = minWidth;
        mMinWidth = DimenUtil.dpiToPx(minWidth);
        mGenerator.addMinWidth(minWidth);
        requestLayout();
    }

    /**
     * 给 view 的最小高度赋值
     *
     * @param minHeight
     */
    @MyAnnotation(ofView = "9View", desc = "00005最小高度", getterNames = "getOriginMinHeight")
    @Override
    public void setMinHeight(double minHeight) {
        this.originMinHeight = minHeight;
        mMinHeight = DimenUtil.dpiToPx(minHeight);
        mGenerator.addMinHeight(minHeight);
        requestLayout();
    }

    /**
     * 设置左外边距
     *
     * @param marginLeft
     */
    @MyAnnotation(ofView = "9View", desc = "01000左", getterNames = "getOriginMarginLeft", groupName = "外边距", groupIndex = 1)
    @Override
    public void setMarginLeft(double marginLeft) {
        originMarginLeft = marginLeft;
        mLayoutParams.leftMargin = DimenUtil.dpiToPx(marginLeft);
        mGenerator.addMarginLeft(marginLeft);
        requestLayout();
    }

    /**
     * The private margin getters return the converted pixel values from the layout params, not the
     * raw origin values.
     */
    private int getMarginLeft() {
        return mLayoutParams.leftMargin;
    }

    /**
     * 设置上外边距
     *
     * @param marginTop
     */
    @MyAnnotation(ofView = "9View", desc = "01000上", getterNames = "getOriginMarginTop", groupName = "外边距", groupIndex = 2)
    @Override
    public void setMarginTop(double marginTop) {
        originMarginTop = marginTop;
        mLayoutParams.topMargin = DimenUtil.dpiToPx(marginTop);
        mGenerator.addMarginTop(marginTop);
        requestLayout();
    }

    private int getMarginTop() {
        return mLayoutParams.topMargin;
    }

    /**
     * 设置右外边距
     *
     * @param marginRight
     */
    @MyAnnotation(ofView = "9View", desc = "01000右", getterNames = "getOriginMarginRight", groupName = "外边距", groupIndex = 3)
    @Override
    public void setMarginRight(double marginRight) {
        originMarginRight = marginRight;
        mLayoutParams.rightMargin = DimenUtil.dpiToPx(marginRight);
        mGenerator.addMarginRight(marginRight);
        requestLayout();
    }

    private int getMarginRight() {
        return mLayoutParams.rightMargin;
    }

    /**
     * 设置下外边距
     *
     * @param marginBottom
     */
    @MyAnnotation(ofView = "9View", desc = "01000下", getterNames = "getOriginMarginBottom", groupName = "外边距", groupIndex = 4)
    @Override
    public void setMarginBottom(double marginBottom) {
        originMarginBottom = marginBottom;
        mLayoutParams.bottomMargin = DimenUtil.dpiToPx(marginBottom);
        mGenerator.addMarginBottom(marginBottom);
        requestLayout();
    }

    private int getMarginBottom() {
        return mLayoutParams.bottomMargin;
    }

    @MyAnnotation(ofView = "9View", desc = "01002吸附效果", getterNames = "getGravity(GravityConstants)", enumClass = GravityConstants.class)
    @Override
    public void setGravity(int gravity) {
        // Gravity is stored unconverted. Its meaning comes from the GravityConstants enum named in
        // the annotation.
        mLayoutParams.gravity = gravity;
        mGenerator.addGravity(gravity);
        requestLayout();
    }

    private int getGravity() {
        return mLayoutParams.gravity;
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    public int getMinHeight() {
        return mMinHeight;
    }

    /**
     * 设置 view 的背景图片
     * 1. 设置背景图片
     * 2. 清空背景色
     * 3. 清空梯度渐变
     *
     * @param imageName
     */
    @MyAnnotation(ofView = "9View", desc = "02000图片", getterNames = "getImageName", selectionId = "背景", needActionUpdater = true)
    @Override
    public void setBgImage(String imageName) {
        // A null name is ignored. Clearing the color and the gradient leaves the image as the only
        // background source. Layout, rather than a plain repaint, is requested because the image
        // size feeds the WRAP_CONTENT measure.
        if (imageName != null) {
            mBgColor = null;
            mImageName = imageName;
            mBackground = ImageLoader.getInstance().loadProjectImage(imageName);
            startColor = null;
            endColor = null;
            mGenerator.addBgImage(imageName);
            requestLayout();
        }
    }

    /**
     * 设置 view 的背景色
     * 1. 设置背景色
     * 2. 清空背景图片
     *
     * @param bgColor
     */
    @MyAnnotation(ofView = "9View", desc = "02001颜色", getterNames = "getBgColor", selectionId = "背景")
    @Override
    public void setBgColor(java.awt.Color bgColor) {
        // A null color is ignored. The image name becomes empty and the image null, so
        // canDrawBackground no longer counts an image. The gradient colors are left as they are,
        // and paintComponent still prefers them over this color while both are set.
        if (bgColor == null) {
            return;
        }
        mBgColor = bgColor;
        mGenerator.addBgColor(bgColor);
        mImageName = "";
        mBackground = null;
        reDraw();
    }

    public String getImageName() {
        return mImageName;
    }

    public Image getBackground() {
        return mBackground;
    }

    /**
     * Only a WRAP_CONTENT dimension is clamped, and it is grown to fit a background image.
     * Example: measure 300, max 200, min 50 gives 200; a 250-pixel-wide image then lifts it to
     * 250. A fixed dimension takes the offered value unchanged. The container is resized to the
     * result.
     */
    @Override
    public void setMeasureDimension(int measureWidth, int measureHeight) {
        if (mLayoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mMeasuredWidth = Math.max(Math.min(measureWidth, mMaxWidth), mMinWidth);
            if (mBackground != null) {
                mMeasuredWidth = Math.max(mBackground.getWidth(null), mMeasuredWidth);
            }
        } else {
            mMeasuredWidth = measureWidth;
        }

        if (mLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mMeasuredHeight = Math.max(Math.min(measureHeight, mMaxHeight), mMinHeight);
            if (mBackground != null) {
                mMeasuredHeight = Math.max(mBackground.getHeight(null), mMeasuredHeight);
            }
        } else {
            mMeasuredHeight = measureHeight;
        }
        mContainer.setSize(mMeasuredWidth, mMeasuredHeight);
    }

    @Override
    public int getMinWidth() {
        return mMinWidth;
    }

    /**
     * All four sides are converted and stored together. The padding is applied as an empty Swing
     * border, whose argument order is top, left, bottom, right, so the container's insets match
     * the padding.
     */
    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        originPaddingBottom = bottom;
        originPaddingTop = top;
        originPaddingRight = right;
        originPaddingLeft = left;
        mPaddingLeft = DimenUtil.dpiToPx(left);
        mPaddingTop = DimenUtil.dpiToPx(top);
        mPaddingRight = DimenUtil.dpiToPx(right);
        mPaddingBottom = DimenUtil.dpiToPx(bottom);
        mContainer.setBorder(BorderFactory.createEmptyBorder(mPaddingTop, mPaddingLeft, mPaddingBottom, mPaddingRight));
        mGenerator.addPadding(left, top, right, bottom);
        requestLayout();
    }

    /**
     * Each single-side setter re-sends the other three stored raw values. Every edit therefore
     * reconverts all four sides and records a full padding with the generator.
     */
    @MyAnnotation(ofView = "9View", desc = "01001左", getterNames = "getOriginPaddingLeft", groupName = "内边距", groupIndex = 1)
    private void setPaddingLeft(double paddingLeft) {
        setPadding(paddingLeft, originPaddingTop, originPaddingRight, originPaddingBottom);
    }

    @MyAnnotation(ofView = "9View", desc = "01001上", getterNames = "getOriginPaddingTop", groupName = "内边距", groupIndex = 2)
    private void setPaddingTop(double paddingTop) {
        setPadding(originPaddingLeft, paddingTop, originPaddingRight, originPaddingBottom);
    }

    @MyAnnotation(ofView = "9View", desc = "01001右", getterNames = "getOriginPaddingRight", groupName = "内边距", groupIndex = 3)
    private void setPaddingRight(double paddingRight) {
        setPadding(originPaddingLeft, originPaddingTop, paddingRight, originPaddingBottom);
    }

    @MyAnnotation(ofView = "9View", desc = "01001下", getterNames = "getOriginPaddingBottom", groupName = "内边距", groupIndex = 4)
    private void setPaddingBottom(double paddingBottom) {
        setPadding(originPaddingLeft, originPaddingTop, originPaddingRight, paddingBottom);
    }


    @MyAnnotation(ofView = "9View", desc = "01003约束优先级", getterNames = "getPriority")
    @Override
    public void setPriority(int priority) {
        // Priority and weight are stored unconverted for the parent layout to use.
        mLayoutParams.priority = priority;
        mGenerator.addPriority(priority);
        requestLayout();
    }

    private int getPriority() {
        return mLayoutParams.priority;
    }

    @MyAnnotation(ofView = "9View", desc = "01004约束权重", getterNames = "getWeight")
    @Override
    public void setWeight(int weight) {
        mLayoutParams.weight = weight;
        mGenerator.addWeight(weight);
        requestLayout();
    }

    private int getWeight() {
        return mLayoutParams.weight;
    }

    @MyAnnotation(ofView = "9View", desc = "02008边框宽度", getterNames = "getOriginBorderWidth")
    @Override
    public void setBorderWidth(double borderWidth) {
        originBorderWidth = borderWidth;
        mBorderWidth = DimenUtil.dpiToPx(borderWidth);
        mGenerator.addBorderWidth(borderWidth);
        borderHelper.setBorderWidth(mBorderWidth);
        reDraw();
    }

    @MyAnnotation(ofView = "9View", desc = "02009边框颜色", getterNames = "getBorderColor")
    @Override
    public void setBorderColor(java.awt.Color borderColor) {
        mBorderColor = borderColor;
        mGenerator.addBorderColor(borderColor);
        borderHelper.setBorderColor(borderColor);
        reDraw();
    }

    @Override
    public int getBorderWidth() {
        return mBorderWidth;
    }

    @Override
    public Color getBorderColor() {
        return mBorderColor;
    }

    @MyAnnotation(ofView = "9View", desc = "02006显示", getterNames = "getVisibility(Visibility)", enumClass = Visibility.class)
    @Override
    public void setVisibility(int visibility) {
        mVisibility = visibility;
        if (visibility == Visibility.INVISIBLE) {
            mContainer.setVisible(false);
        } else if (visibility == Visibility.VISIBLE) {
            mContainer.setVisible(true);
        }
        requestLayout();
        mGenerator.addVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public Color getBgColor() {
        return mBgColor;
    }


    @MyAnnotation(ofView = "9View", desc = "02005透明度", getterNames = "getAlpha", minLimit = 0, maxLimit = 1.0)
    @Override
    public void setAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        mAlpha = alpha;
        mGenerator.addAlpha(alpha);
        reDraw();
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void addCornerMask(double radius, Color color, int rectCorner) {
        originRadius = new double[4];
        this.radius = new float[4];
        updateMaskRadius(radius, rectCorner);
        maskColor = color;
        maskCorner = 0b0000 | maskCorner | rectCorner;
        updatePath();
        mGenerator.addCornerMask(radius, color, rectCorner);
        reDraw();
    }

    private void updateMaskRadius(double radius, int rectCorner) {
        // All four bits, or no bits at all, set every slot. Otherwise each bit writes its own slot
        // and leaves the rest alone. Bit 0b0100 maps to slot 3 and bit 0b1000 to slot 2 because
        // slots run clockwise. Example: corners 0b0110 with radius 8 set slots 1 and 3 to 8.
        if ((rectCorner & 0b1111) == 0b1111 || rectCorner == 0) {
            originMaskRadius[0] = originMaskRadius[1] = originMaskRadius[2] = originMaskRadius[3] = radius;
        } else {
            if ((rectCorner & 0b0001) == 0b0001) {
                originMaskRadius[0] = radius;
            }
            if ((rectCorner & 0b0010) == 0b0010) {
                originMaskRadius[1] = radius;
            }
            if ((rectCorner & 0b0100) == 0b0100) {
                originMaskRadius[3] = radius;
            }
            if ((rectCorner & 0b1000) == 0b1000) {
                originMaskRadius[2] = radius;
            }
        }
    }

    @MyAnnotation(ofView = "9View", desc = "02003颜色", getterNames = "getMaskColor", selectionId = "圆角", groupName = "绘制圆角", groupIndex = 1)
    public void setCornerColor(Color cornerColor) {
        originRadius = null;
        this.radius = null;
        if (cornerColor != null) {
            maskColor = cornerColor;
        } else {
            maskColor = null;
        }
        updatePath();
        reDraw();
        mGenerator.addCornerMaskColor(maskColor);
    }

    @MyAnnotation(ofView = "9View", desc = "02003左上", getterNames = "getTopLeftCornerMask", selectionId = "圆角", groupName = "绘制圆角", groupIndex = 2)
    public void setTopLeftCornerMask(double radius) {
        addCornerMask(radius, maskColor, RectCorner.TOP_LEFT);
    }

    @MyAnnotation(ofView = "9View", desc = "02003右上", getterNames = "getTopRightCornerMask", selectionId = "圆角", groupName = "绘制圆角", groupIndex = 3)
    public void setTopRightCornerMask(double radius) {
        addCornerMask(radius, maskColor, RectCorner.TOP_RIGHT);
    }

    @MyAnnotation(ofView = "9View", desc = "02003左下", getterNames = "getBottomLeftCornerMask", selectionId = "圆角", groupName = "绘制圆角", groupIndex = 4)
    public void setBottomLeftCornerMask(double radius) {
        addCornerMask(radius, maskColor, RectCorner.BOTTOM_LEFT);
    }

    @MyAnnotation(ofView = "9View", desc = "02003右下", getterNames = "getBottomRightCornerMask", selectionId = "圆角", groupName = "绘制圆角", groupIndex = 5)
    public void setBottomRightCornerMask(double radius) {
        addCornerMask(radius, maskColor, RectCorner.BOTTOM_RIGHT);
    }

    /**
     * The mask radius getters read the raw radii back in clockwise slot order, so bottom-left is
     * slot 3.
     */
    private double getTopLeftCornerMask() {
        return originMaskRadius[0];
    }

    private double getTopRightCornerMask() {
        return originMaskRadius[1];
    }

    private double getBottomLeftCornerMask() {
        return originMaskRadius[3];
    }

    private double getBottomRightCornerMask() {
        return originMaskRadius[2];
    }

    /**
     * The lowest set bit decides the slot, and no bits falls back to slot 0. For example, 0b0110
     * returns slot 1. The method reads originRadius directly, so that array must be non-null;
     * setCornerColor and reSetCornerRadiusType set it to null.
     */
    public double getCornerRadiusWithRect(int rectCorner) {
        if ((rectCorner & 0b0001) == 0b0001) {
            return originRadius[0];
        } else if ((rectCorner & 0b0010) == 0b0010) {
            return originRadius[1];
        } else if ((rectCorner & 0b0100) == 0b0100) {
            return originRadius[3];
        } else if ((rectCorner & 0b1000) == 0b1000) {
            return originRadius[2];
        }
        return originRadius[0];
    }

    public Color getMaskColor() {
        return maskColor;
    }

    public int getMaskCorner() {
        return maskCorner;
    }

    @Override
    public void setCornerRadiusWithDirection(double cornerRadius, int rectCorner) {
        this.originCornerRadius = cornerRadius;
        this.originMaskRadius = new double[4];  //对口罩进行初始化
        maskColor = null;
        this.rectCorner = rectCorner;
        handleRadius(cornerRadius, rectCorner);
        mGenerator.addCornerRadiusWithDirection(cornerRadius, rectCorner);
        reDraw();
    }

    @MyAnnotation(ofView = "9View", desc = "02004左上", getterNames = "getTopLeftCornerRadius", selectionId = "圆角", groupName = "切割圆角", groupIndex = 1)
    public void setTopLeftCornerRadius(double radius) {
        setCornerRadiusWithDirection(radius, RectCorner.TOP_LEFT);
    }

    @MyAnnotation(ofView = "9View", desc = "02004右上", getterNames = "getTopRightCornerRadius", selectionId = "圆角", groupName = "切割圆角", groupIndex = 2)
    public void setTopRightCornerRadius(double radius) {
        setCornerRadiusWithDirection(radius, RectCorner.TOP_RIGHT);
    }

    @MyAnnotation(ofView = "9View", desc = "02004左下", getterNames = "getBottomLeftCornerRadius", selectionId = "圆角", groupName = "切割圆角", groupIndex = 3)
    public void setBottomLeftCornerRadius(double radius) {
        setCornerRadiusWithDirection(radius, RectCorner.BOTTOM_LEFT);
    }

    @MyAnnotation(ofView = "9View", desc = "02004右下", getterNames = "getBottomRightCornerRadius", selectionId = "圆角", groupName = "切割圆角", groupIndex = 4)
    public void setBottomRightCornerRadius(double radius) {
        setCornerRadiusWithDirection(radius, RectCorner.BOTTOM_RIGHT);
    }

    /**
     * The clip radius getters return 0 while no clip radii exist, and otherwise read the slot for
     * their corner.
     */
    private double getTopLeftCornerRadius() {
        if (originRadius == null) {
            return 0.0;
        }
        return originRadius[0];
    }

    private double getTopRightCornerRadius() {
        if (originRadius == null) {
            return 0.0;
        }
        return originRadius[1];
    }

    private double getBottomLeftCornerRadius() {
        if (originRadius == null) {
            return 0.0;
        }
        return originRadius[3];
    }

    private double getBottomRightCornerRadius() {
        if (originRadius == null) {
            return 0.0;
        }
        return originRadius[2];
    }

    /**
     * After this call, the next handleRadius starts from a zero array, so earlier per-corner
     * values are lost and canClip reports false.
     */
    public void reSetCornerRadiusType() {
        originRadius = null;
    }

    /**
     * Merges the radius into the raw array. A value of 0b1111 fills all slots. Unlike
     * updateMaskRadius, a zero mask changes nothing here. Example: existing {4,4,4,4} plus radius
     * 10 on bit 0b0010 gives {4,10,4,4}. All four slots are then reconverted to pixels and passed
     * to borderHelper.
     */
    private void handleRadius(double cornerRadius, int rectCorner) {
        if (originRadius == null) {
            originRadius = new double[4];
        }
        if ((rectCorner & 0b1111) == 0b1111) {
            originRadius[0] = originRadius[1] = originRadius[2] = originRadius[3] = cornerRadius;
        } else {
            if ((rectCorner & 0b0001) == 0b0001) {
                originRadius[0] = cornerRadius;
            }
            if ((rectCorner & 0b0010) == 0b0010) {
                originRadius[1] = cornerRadius;
            }
            if ((rectCorner & 0b0100) == 0b0100) {
                originRadius[3] = cornerRadius;
            }
            if ((rectCorner & 0b1000) == 0b1000) {
                originRadius[2] = cornerRadius;
            }
        }
        if (radius == null) {
            radius = new float[4];
        }

        radius[0] = DimenUtil.dpiToPx(originRadius[0]);
        radius[1] = DimenUtil.dpiToPx(originRadius[1]);
        radius[2] = DimenUtil.dpiToPx(originRadius[2]);
        radius[3] = DimenUtil.dpiToPx(originRadius[3]);
        borderHelper.setRadius(radius);
    }

    private int getRectCorner() {
        return rectCorner;
    }

    private double getOriginCornerRadius() {
        return originCornerRadius;
    }


    @Override
    public void setGradientColorWithDirection(Color startColor, Color endColor, int type) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.gradientType = type;
        mGenerator.addGradientColorWithDirection(startColor, endColor, type);
        reDraw();
    }

    @MyAnnotation(ofView = "9View", desc = "02002起始色", getterNames = "getStartColor", groupName = "渐变", groupIndex = 2)
    private void setGradientColorWithStartColor(Color startColor) {
        setGradientColorWithDirection(startColor, endColor, gradientType);
    }

    @MyAnnotation(ofView = "9View", desc = "02002终止色", getterNames = "getEndColor", groupName = "渐变", groupIndex = 3)
    private void setGradientColorWithEndColor(Color endColor) {
        setGradientColorWithDirection(startColor, endColor, gradientType);
    }

    @MyAnnotation(ofView = "9View", desc = "02002类型   ", getterNames = "getGradientType(GradientType)", enumClass = GradientType.class, groupName = "渐变", groupIndex = 1)
    private void setGradientColorWithGradientType(int gradientType) {
        setGradientColorWithDirection(startColor, endColor, gradientType);
    }

    private Color getStartColor() {
        return startColor;
    }

    private Color getEndColor() {
        return endColor;
    }

    private int getGradientType() {
        return gradientType;
    }

    /**
     * 设置阴影
     */
    @Override
    public void setShadow(double x, double y, double r, float alpha) {
        // Turning the shadow on makes canDrawBackground true. The image is padded by the radius on
        // every side, so a 100x40 view with radius 6 gets a 112x52 shadow. With no size yet,
        // shadowImage keeps its earlier value, which may be null. The shadow color is black at the
        // given alpha.
        showShadow = true;
        originShadowX = x;
        originShadowY = y;
        originShadowRadius = r;
        originShadowAlpha = alpha;
        shadowX = DimenUtil.dpiToPx(x);
        shadowY = DimenUtil.dpiToPx(y);
        shadowRadius = DimenUtil.dpiToPx(r);
        shadowAlpha = alpha;
        shadowColor = new Color(0.0f, 0.0f, 0.0f, alpha);
        int w = mContainer.getWidth();
        int h = mContainer.getHeight();
        if (w > 0 && h > 0) {
            shadowImage = ShadowImageGenerator.generate(w + shadowRadius * 2, h + shadowRadius * 2, shadowRadius, shadowColor);
        }

        mGenerator.addShadow(x, y, r, alpha);
        requestLayout();
    }

    @Override
    public void overlay(UDBaseView view) {
        // Only recorded with the generator. Nothing on this wrapper changes.
        mGenerator.addOverlay(view);
    }

    /**
     * Each single-field shadow setter re-sends the other three raw values.
     */
    private void setShadowWithX(double x) {
        setShadow(x, originShadowY, originShadowRadius, originShadowAlpha);
    }

    private void setShadowWithY(double y) {
        setShadow(originShadowX, y, originShadowRadius, originShadowAlpha);
    }

    private void setShadowWithRadius(double r) {
        setShadow(originShadowX, originShadowY, r, originShadowAlpha);
    }

    private void setShadowWithAlpha(float alpha) {
        setShadow(originShadowX, originShadowY, originShadowRadius, alpha);
    }

    /**
     * These shadow getters return the converted pixel values, not the raw origin values.
     */
    private double getShadowX() {
        return shadowX;
    }

    private double getShadowY() {
        return shadowY;
    }

    private double getShadowRadius() {
        return shadowRadius;
    }

    private float getShadowAlpha() {
        return shadowAlpha;
    }

    @Override
    public void layout(int x, int y) {
        // Only moves the container. The size was already applied in setMeasureDimension.
        mContainer.setLocation(x, y);
    }

    /**
     * 判断是否可以绘制
     *
     * @return
     */
    public boolean canDrawBackground() {
        // An image counts only when its name is non-empty, which is why setBgColor sets the name
        // to an empty string.
        return mBgColor != null
                || (mImageName != null && mImageName.length() > 0)
                || (startColor != null && endColor != null)
                || showShadow;
    }

    /**
     * 判断范围是否需要圆角处理
     *
     * @return
     */
    public boolean canClip() {
        // True only when clip radii exist and at least one slot is non-zero. The fresh zero array
        // made by addCornerMask therefore counts as no clip.
        return originRadius != null
                && (originRadius[0] != 0
                || originRadius[1] != 0
                || originRadius[2] != 0
                || originRadius[3] != 0);
    }

    public void paintComponent(Graphics g) {
        // The composite derived from getPaintAlpha applies the combined view and paint alpha to
        // everything drawn after it in this Graphics.
        Graphics2D g2d = (Graphics2D) g;
        AlphaComposite cmp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
        g2d.setComposite(cmp.derive(getPaintAlpha()));

        int w = mContainer.getWidth();
        int h = mContainer.getHeight();

        float x = 0, y = 0, ex = 0, ey = 0;

        // The shadow is drawn first, shifted by its pixel offset, so the background covers it
        // wherever the two overlap.
        if (shadowImage != null) {
            g.drawImage(shadowImage, shadowX, shadowY, null);
        }
        if (mBackground != null) {
            // The image is stretched to the container's full size.
            g.drawImage(mBackground, 0, 0, w, h, mContainer);
        } else if (startColor != null && endColor != null) {
            // Endpoints per type: LEFT_TO_RIGHT runs from (0,0) to (w,0), RIGHT_TO_LEFT from (w,0)
            // to (0,0), TOP_TO_BOTTOM from (0,0) to (0,h), and any other type from (0,h) to (0,0).
            // With cyclic set to false, colors beyond the endpoints hold at the end colors.
            switch (gradientType) {
                case GradientType.LEFT_TO_RIGHT:  //横向
                    y = ey = 0.0f;
                    x = 0.0f;
                    ex = w;
                    break;
                case GradientType.RIGHT_TO_LEFT:  //横向
                    x = w;
                    y = ey = 0.0f;
                    ex = 0.0f;
                    break;
                case GradientType.TOP_TO_BOTTOM:  //纵向
                    x = ex = 0.0f;
                    y = 0.0f;
                    ey = h;
                    break;
                default:   //纵向
                    x = ex = 0.0f;
                    ey = 0.0f;
                    y = h;
                    break;
            }
            GradientPaint gradientPaint = new GradientPaint(x, y, startColor, ex, ey, endColor, false);
            g2d.setPaint(gradientPaint);
            g2d.fillRect(0, 0, w, h);
        } else if (mBgColor != null) {
            g.setColor(mBgColor);
            g.fillRect(0, 0, w, h);
        }
    }

    private void updatePath() {
        // The four paths are allocated once and then reset, so an old shape never survives into
        // the new one.
        if (maskPath == null) {
            maskPath = new Path2D[4];
        }
        Path2D path;
        float r;
        int l = originMaskRadius.length;
        for (int i = 0; i < l; i++) {
            path = maskPath[i];
            if (path == null) {
                path = new Path2D.Float();
                maskPath[i] = path;
            } else {
                path.reset();
            }
            r = (float) originMaskRadius[i];
            updatePath(path, i, r);
        }
    }

    private void updatePath(Path2D path, int pos, float r) {
        // The check !(r > 0) skips zero, negative and NaN radii. The reset path stays empty, so
        // filling it draws nothing.
        if (!(r > 0)) {
            return;
        }
        // (sx, sy): start point, (x, y): corner point, (ex, ey): arc end point
        float sx = 0, sy = 0, x = 0, y = 0, ex = 0, ey = 0;
        // Each shape starts at (sx,sy), follows the arc added by RoundClipHelper.addArc toward
        // (ex,ey), then returns to the corner point (x,y) and closes. Example: slot 1 with r=8
        // starts at (0,0), has its corner at (8,0) and its arc end at (8,8).
        switch (pos) {
            case 0: {
                sx = 0;
                sy = r;
                x = y = 0;
                ex = r;
                ey = 0;
                break;
            }
            case 1: {
                sx = sy = 0;
                x = r;
                y = 0;
                ex = ey = r;
                break;
            }
            case 2: {
                sx = r;
                sy = 0;
                x = y = r;
                ex = 0;
                ey = r;
                break;
            }
            default: {
                sx = sy = r;
                x = 0;
                y = r;
                ex = ey = 0;
                break;
            }
        }
        path.moveTo(sx, sy);
        RoundClipHelper.addArc(path, pos, x, y, ex, ey, r);
        path.lineTo(x, y);
        path.closePath();
    }

    public void paintMask(Graphics g) {
        // Nothing is drawn until paths have been built and a color is set.
        if (maskPath == null || maskColor == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(maskColor);
        int w = mContainer.getWidth();
        int h = mContainer.getHeight();
        int l = originMaskRadius.length;
        Path2D path2D;
        int tx, ty;
        double d;
        for (int i = 0; i < l; i++) {
            path2D = maskPath[i];
            d = originMaskRadius[i];
            if (path2D == null) {
                continue;
            }
            // Moves each local r-by-r shape onto its corner. Example: slot 1 with w=100 and d=8
            // gives tx=92, so the shape ends at the right edge. The int cast truncates any
            // fractional radius.
            switch (i) {
                case 0:  //左上
                    tx = ty = 0;
                    break;
                case 1:  //右上
                    tx = (int) (w - d);
                    ty = 0;
                    break;
                case 2:  //右下
                    ty = (int) (h - d);
                    tx = (int) (w - d);
                    break;
                default: //左下
                    ty = (int) (h - d);
                    tx = 0;
            }
            g.translate(tx, ty);
            g2d.fill(path2D);
            // Translating back restores the origin, so the next corner's offset is applied from
            // (0,0) again.
            g.translate(-tx, -ty);
        }
    }

    @Override
    public void requestLayout() {
        // When the parent is missing or is not a ViewParent, the layout request is dropped, and
        // the change shows only at the next layout started elsewhere.
        if (mContainer.getParent() == null || !(mContainer.getParent() instanceof ViewParent)) {
            return;
        }
        ViewParent parent = (ViewParent) mContainer.getParent();
        parent.requestLayout();
    }

    @Override
    public void reDraw() {
        // Repaints locally. The asynchronous broadcast goes out only once the container is
        // attached to a parent.
        mContainer.invalidate();
        mContainer.repaint();
        if (mContainer.getParent() != null) {
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHOTO_PANEL_CODE", null));
        }
    }

    private void notifyPropertyPanel() {
        // Sends the container itself as the message payload, and only when it is attached to a
        // parent.
        if (mContainer.getParent() != null) {
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", mContainer));
        }
    }


    public double getOriginWidth() {
        return originWidth;
    }

    public double getOriginHeight() {
        return originHeight;
    }

    public double getOriginMaxWidth() {
        return originMaxWidth;
    }

    public double getOriginMaxHeight() {
        return originMaxHeight;
    }

    public double getOriginMinWidth() {
        return originMinWidth;
    }

    public double getOriginMinHeight() {
        return originMinHeight;
    }

    public double getOriginPaddingLeft() {
        return originPaddingLeft;
    }

    public double getOriginPaddingRight() {
        return originPaddingRight;
    }

    public double getOriginPaddingBottom() {
        return originPaddingBottom;
    }

    public double getOriginPaddingTop() {
        return originPaddingTop;
    }

    public double getOriginMarginLeft() {
        return originMarginLeft;
    }

    public double getOriginMarginRight() {
        return originMarginRight;
    }

    public double getOriginMarginBottom() {
        return originMarginBottom;
    }

    public double getOriginMarginTop() {
        return originMarginTop;
    }

    public double getOriginBorderWidth() {
        return originBorderWidth;
    }

    public double getOriginShadowX() {
        return originShadowX;
    }

    public double getOriginShadowY() {
        return originShadowY;
    }

    public double getOriginShadowRadius() {
        return originShadowRadius;
    }

    public float getOriginShadowAlpha() {
        return originShadowAlpha;
    }

    @Override
    public void setPaintAlpha(float alpha) {
        // Clamped to the range 0 to 1, so -0.2 becomes 0.
        alpha = Math.min(Math.max(alpha, 0), 1f);
        paintAlpha = alpha;
    }

    @Override
    public float getPaintAlpha() {
        // The two factors multiply. For example, alpha 0.5 with paint alpha 0.8 paints at 0.4.
        return paintAlpha * mAlpha;
    }
}
