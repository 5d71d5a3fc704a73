/*
 * Swing image component that also takes part in the measure and layout system. Layout params,
 * padding, sizes, visibility, colours, borders and alpha live in a ViewWrapper built around the
 * generator, and the IView methods forward to it. Annotated setters update the base image state
 * and also record values on the ImageViewGenerator. measure derives a size from the loaded image
 * unless a spec is EXACTLY, and paintComponent draws the background, the blurred or plain image or
 * placeholder, then the border and mask. Placeholder images loaded online arrive later through
 * onLoad.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.ContentMode;
import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.BlurUtils;
import com.talvetra.mlservics.weight.utils.DrawImageHelper;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.ImageButtonGenerator;
import com.talvetra.mmpaas.code.generator.ImageViewGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;
import com.talvetra.mmpaas.utils.ImageLoader;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.SwingUtilities;

public class ImageView extends BaseImageView implements IView , ViewParent, IAlphaView {

    /**
     * Owns the measured size that getMeasuredWidth and getMeasuredHeight read directly, so those
     * values are meaningful only after measure.
     */
    private ViewWrapper mViewWrapper;

    /**
     * Cached blurred copy of image. setImage and setImageUrl reset it to null so paintComponent
     * rebuilds it when blurRadius is above 0; a radius of 0 means no blur.
     */
    private Image blurImage;
    private int blurRadius = 0;
    /**
     * Assigned from createGenerator inside the constructor, before subclass field initializers
     * run, so overrides must not rely on subclass fields.
     */
    protected Generator imageViewGenerator ;

    public static final boolean DEFAULT_LAZY_LOAD = true;
    /**
     * Compared against each URL delivered to onLoad to tell the placeholder apart from other
     * loads.
     */
    protected String placeHolderImageUrl = "";
    protected Image placeHolderImage;

    /**
     * The generator must exist first because the wrapper is constructed with it.
     */
    public ImageView() {
        this.imageViewGenerator = createGenerator();
        mViewWrapper = new ViewWrapper(this, imageViewGenerator);
    }

    public Generator createGenerator(){
        return new ImageViewGenerator();
    }

    /**
     * Load callback; setImageUrl registers this view with the online loader. A matching
     * placeholder URL stores the image and triggers revalidate and repaint, and every load is
     * still passed to the superclass.
     */
    @Override
    public void onLoad(String url, Image image) {
        if (placeHolderImageUrl.equals(url)){
            placeHolderImage = image;
            this.revalidate();
            this.repaint();
        }
        super.onLoad(url, image);
    }

    @Override
    @MyAnnotation(ofView = "1ImageView", desc = "02000图片",
            getterNames = "getImage", needActionUpdater = true)
    public void setImage(String name) {
        super.setImage(name);
        blurImage = null;
        // ImageButtonGenerator is excluded because ImageButton records its images through its own
        // two-argument setImage. The layout request happens only on this branch.
        if(this.imageViewGenerator instanceof ImageViewGenerator && !(this.imageViewGenerator instanceof ImageButtonGenerator)){
            ((ImageViewGenerator)this.imageViewGenerator).addImage(name);
            requestLayout();
        }
    }

    /**
     * The placeholder is first looked up among project images synchronously. If that returns null
     * it is fetched online and delivered to onLoad later; only the synchronous hit repaints here.
     * The generator is not updated on this path.
     */
    public void setImageUrl(String name, String placeHolderUrl) {
        super.setImage(name);
        blurImage = null;
        this.placeHolderImageUrl = placeHolderUrl;
        this.placeHolderImage = ImageLoader.getInstance().loadProjectImage(placeHolderUrl);
        if (this.placeHolderImage == null){
            ImageLoader.getInstance().loadOnlineImage(placeHolderUrl, this);
        }else {
            this.repaint();
        }
    }

    @Override
    @MyAnnotation(ofView = "1ImageView", desc = "02001填充模式",
            getterNames = "getContentMode(ContentMode)", enumClass = ContentMode.class)
    public void setContentMode(int mode) {
        // The cast requires imageViewGenerator to be an ImageViewGenerator, or it throws
        // ClassCastException.
        super.setContentMode(mode);
        ((ImageViewGenerator)imageViewGenerator).addContentMode(mode);
        requestLayout();
    }

    @Override
    public String getImage() {
        return super.getImage();
    }

    /**
     * Each time the view is attached, it takes the parent's paint alpha when the parent is an
     * IAlphaView and otherwise resets it to 1.0.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        Container p = getParent();
        if(p instanceof IAlphaView){
            mViewWrapper.setPaintAlpha(((IAlphaView) p).getPaintAlpha());
        }else{
            this.mViewWrapper.setPaintAlpha(1.0f);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {

        // Clipping comes first so the background, image, border and mask drawn below all stay
        // inside the rounded corners.
        if(this.mViewWrapper.canClip()){
            RoundClipHelper.clip(g, this.mViewWrapper.radius, this.getWidth(), this.getHeight());
        }
        // Background + corner mask drawing
        if(this.mViewWrapper.canDrawBackground()){
            this.mViewWrapper.paintComponent(g);
        }else{
            // Without a wrapper-drawn background, the paint alpha is still applied by setting the
            // composite directly, so the image keeps its transparency.
            Graphics2D g2d = (Graphics2D)g;
            AlphaComposite cmp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1);
            g2d.setComposite(cmp.derive(this.mViewWrapper.getPaintAlpha()));
        }

        // Rebuilds the blur lazily after setImage has cleared it. If the image has no known size
        // yet, blurImpl leaves it null and the next paint tries again.
        if (blurImage == null && blurRadius > 0) {
            blurImpl();
        }

        // Precedence is blurred image, then the loaded image, then the placeholder.
        final Image image = blurImage != null ? blurImage : this.image != null ? this.image : this.placeHolderImage;
        super_paint(g);
        if (image != null){
            final int imageW = image.getWidth(null);
            final int imageH = image.getHeight(null);
            // Image.getWidth returns -1 while the size is unknown, so drawing waits until both
            // sides are positive.
            if (imageW > 0 && imageH > 0) {
                // Draws within the content box: the component size minus padding on each side,
                // offset by the left and top padding.
                DrawImageHelper.draw(g,image,contentMode,getPaddingLeft(),getPaddingTop(),
                        this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                        this.getHeight() - this.getPaddingTop() - this.getPaddingBottom(),
                        this);
            }
        }
        // The border and mask are painted last so they sit over the image.
        this.mViewWrapper.getBorderHelper().draw(g, this);
        this.mViewWrapper.paintMask(g);
    }

    @MyAnnotation(ofView = "1ImageView", desc = "02002延迟加载",
            getterNames = "getLazyLoad")
    public void setLazyLoad(boolean lazy){
        ((ImageViewGenerator)imageViewGenerator).addLazy(lazy);
        requestLayout();
    }

    @Override
    public ViewWrapper getViewWrapper() {
        return mViewWrapper;
    }

    public boolean getLazyLoad(){
        return false;
    }

    /**
     * A radius equal to the current one returns without re-blurring. A new radius is blurred at
     * once when the image size is known; otherwise paintComponent retries.
     */
    public void setBlurImage(int radius, boolean isPerfect) {
        if (blurRadius == radius) {
            return;
        }
        blurRadius = radius;
        blurImpl();
    }

    /**
     * Leaves blurImage unchanged when there is no image or either side is not positive.
     */
    private void blurImpl() {
        if (image == null) {
            return;
        }
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        if(w > 0 && h > 0){
            blurImage = BlurUtils.blurImage(image, blurRadius);
        }
    }

    /**
     * Passed to getWidth and getHeight in measure. Each image update schedules reDraw on the event
     * dispatch thread, and returning false tells AWT that no further updates are wanted.
     */
    private ImageObserver observer = (Image img, int infoflags, int x, int y, int width, int height) -> {
        SwingUtilities.invokeLater(this::reDraw);
        return false;
    };

    @Override
    public void requestLayout() {
        this.mViewWrapper.requestLayout();
    }

    /**
     * Only EXACTLY and AT_MOST are told apart; any other mode uses Integer.MAX_VALUE as its cap.
     * An image 100 pixels wide with size scale 2 under AT_MOST 150 gives 200 clamped to 150, and
     * with no image the size is 0.
     */
    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //只处理at_most跟其他情况
        int width = 0;
        int height = 0;
        int maxWidth = widthSpecMode == MeasureSpec.AT_MOST?widthSize:Integer.MAX_VALUE;
        int maxHeight = heightSpecMode == MeasureSpec.AT_MOST?heightSize:Integer.MAX_VALUE;
        if(widthSpecMode == MeasureSpec.EXACTLY){
            width = widthSize;
        }else if(this.image != null){
            width = (int) (this.image.getWidth(observer) * DimenUtil.getSizeScale());
            // An unknown image size comes back as -1, so a negative scaled value is clamped to 0.
            width = width < 0 ? 0 : width;
            width = Math.min(width,maxWidth);
        }

        if(heightSpecMode == MeasureSpec.EXACTLY){
            height = heightSize;
        }else if(this.image != null){
            height = (int) (this.image.getHeight(observer) * DimenUtil.getSizeScale());
            height = height < 0 ? 0 : height;
            height = Math.min(height,maxHeight);
        }

        // Stores the result in the wrapper, where getMeasuredWidth and getMeasuredHeight read it.
        this.mViewWrapper.setMeasureDimension(width, height);
    }

    @Override
    public String getLuaClassName() {
        return "ImageView";
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.mViewWrapper.setLayoutParams(layoutParams);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return this.mViewWrapper.getLayoutParams();
    }

    @Override
    public int getPaddingLeft() {
        return this.mViewWrapper.getPaddingLeft();
    }

    @Override
    public int getPaddingTop() {
        return this.mViewWrapper.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return this.mViewWrapper.getPaddingBottom();
    }

    @Override
    public int getPaddingRight() {
        return this.mViewWrapper.getPaddingRight();
    }

    @Override
    public int getMaxWidth() {
        return this.mViewWrapper.getMaxWidth();
    }

    @Override
    public int getMaxHeight() {
        return this.mViewWrapper.getMaxHeight();
    }

    @Override
    public int getMinWidth() {
        return this.mViewWrapper.getMinWidth();
    }

    @Override
    public int getMinHeight() {
        return this.mViewWrapper.getMinHeight();
    }

    @Override
    public int getMeasuredWidth() {
        return this.mViewWrapper.mMeasuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return this.mViewWrapper.mMeasuredHeight;
    }

    @Override
    public int getVisibility() {
        return this.mViewWrapper.getVisibility();
    }

    @Override
    public void setWidth(double width) {
        this.mViewWrapper.setWidth(width);
    }

    @Override
    public void setHeight(double height) {
        this.mViewWrapper.setHeight(height);
    }

    @Override
    public void setMaxWidth(double maxWidth) {
        this.mViewWrapper.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(double maxHeight) {
        this.mViewWrapper.setMaxHeight(maxHeight);
    }

    @Override
    public void setMinWidth(double minWidth) {
        this.mViewWrapper.setMinWidth(minWidth);
    }

    @Override
    public void setMinHeight(double minHeight) {
        this.mViewWrapper.setMinHeight(minHeight);
    }

    @Override
    public void setMarginLeft(double left) {
        this.mViewWrapper.setMarginLeft(left);
    }

    @Override
    public void setMarginRight(double right) {
        this.mViewWrapper.setMarginRight(right);
    }

    @Override
    public void setMarginBottom(double bottom) {
        this.mViewWrapper.setMarginBottom(bottom);
    }

    @Override
    public void setMarginTop(double top) {
        this.mViewWrapper.setMarginTop(top);
    }

    @Override
    public void setPriority(int priority) {
        this.mViewWrapper.setPriority(priority);
    }

    @Override
    public void setWeight(int weight) {
        this.mViewWrapper.setWeight(weight);
    }

    @Override
    public void setGravity(int gravity) {
        this.mViewWrapper.setGravity(gravity);
    }

    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        this.mViewWrapper.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBorderWidth(double width) {
        this.mViewWrapper.setBorderWidth(width);
    }

    @Override
    public void setBorderColor(Color color) {
        this.mViewWrapper.setBorderColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        this.mViewWrapper.setVisibility(visibility);
    }

    @Override
    public void setBgColor(Color color) {
        this.mViewWrapper.setBgColor(color);
    }

    @Override
    public void setBgImage(String icon) {
        this.mViewWrapper.setBgImage(icon);
    }

    @Override
    public void setAlpha(float alpha) {
        this.mViewWrapper.setAlpha(alpha);
    }

    @Override
    public float getAlpha() {
        return this.mViewWrapper.getAlpha();
    }

    @Override
    public int getBorderWidth() {
        return this.mViewWrapper.getBorderWidth();
    }

    @Override
    public Color getBorderColor() {
        return this.mViewWrapper.getBorderColor();
    }

    @Override
    public Color getBgColor() {
        return this.mViewWrapper.getBgColor();
    }

    @Override
    public void addCornerMask(double radius, Color color, int rectCorner) {
        this.mViewWrapper.addCornerMask(radius,color, rectCorner);
    }

    @Override
    public void setCornerRadiusWithDirection(double r, int rectCorner) {
        this.mViewWrapper.setCornerRadiusWithDirection(r , rectCorner);
    }

    @Override
    public void setGradientColorWithDirection(Color startColor, Color endColor, int type) {
        this.mViewWrapper.setGradientColorWithDirection(startColor,endColor,type);
    }

    /**
     * Only the position is forwarded to the wrapper; the width and height arguments are not
     * passed.
     */
    @Override
    public void layout(int x, int y, int width, int height) {
        this.mViewWrapper.layout(x,y);
    }

    /**
     * Also the target that the image observer schedules on the event dispatch thread.
     */
    @Override
    public void reDraw() {
        this.mViewWrapper.reDraw();
    }

    @Override
    public void setShadow(double x, double y, double r, float alpha) {
        this.mViewWrapper.setShadow(x,y,r,alpha);
    }

    /**
     * A null overlay is ignored. Otherwise the overlay's view becomes a Swing child of this image
     * view, which requires it to be a Component, and is then handed to the wrapper.
     */
    @Override
    public void overlay(UDBaseView overView) {
        if(overView != null){
            IView overlay = overView.getView();
            add((Component) overlay);
            this.mViewWrapper.overlay(overView);
        }
    }

    @Override
    public void setPaintAlpha(float alpha) {
        this.mViewWrapper.setPaintAlpha(alpha);
    }

    @Override
    public float getPaintAlpha() {
        return this.mViewWrapper.getPaintAlpha();
    }
}
