/*
 * Abstract Swing panel that models a measure-then-layout pass for containers. Subclasses implement
 * onMeasure and onLayout, while sizing, padding, margins, border, background and alpha are kept in
 * a ViewWrapper built around the Generator from createGenerator. When a phone panel is set, the
 * group acts as a root: GroupLayoutManager measures it against the panel's size and runs onLayout
 * once per requestLayout cycle. Otherwise requestLayout is forwarded to the wrapper and the parent
 * drives layout() and measure(). Paint alpha is inherited from an IAlphaView parent on attach and
 * pushed down to IAlphaView children whenever it changes.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.ud.view.UDBaseView;
import com.talvetra.mlservics.weight.interfaces.IAlphaView;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.interfaces.ViewParent;
import com.talvetra.mlservics.weight.utils.MeasureUtil;
import com.talvetra.mlservics.weight.utils.RoundClipHelper;
import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.code.generator.Generator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * des:主要的layout
 */
public abstract class ViewGroup extends JPanel implements IView, ViewParent, IAlphaView {

    /**
     * View 的测量类，还有相关的get set 方法
     */
    protected ViewWrapper mViewWrapper;
    /**
     * When non-null, this group is a root whose measure and layout are run by the Swing layout
     * manager, sized to this panel.
     */
    private JComponent phonePanel;
    /**
     * Set true after a root layout pass and cleared by requestLayout. While true, further Swing
     * validations skip re-measuring.
     */
    private boolean isRequestLayout = false;

    /**
     * Created in init() during construction, so a subclass override of createGenerator runs before
     * that subclass's own fields are initialized.
     */
    protected Generator generator;

    public ViewGroup() {
        this(null);
    }

    public ViewGroup(JComponent phonePanel) {
        this.phonePanel = phonePanel;
        init();
    }

    /**
     * The generator must be created before the wrapper, which takes it. Installing
     * GroupLayoutManager last lets Swing validation reach layoutContainer.
     */
    private void init() {
        generator = createGenerator();
        mViewWrapper = new ViewWrapper(this, generator);
        setLayout(new GroupLayoutManager());
    }

    /**
     * Default generator. Subclasses override this to return a more specific one, and it is called
     * from the constructor.
     */
    public Generator createGenerator() {
        return new Generator();
    }

    public void setPhonePanel(JComponent phonePanel) {
        this.phonePanel = phonePanel;
    }

    /**
     * add view 到View Group 上
     *
     * @param view  添加的View
     * @param index
     */
    public Component add(IView view, int index) {
        // Removing first means adding an existing child moves it rather than leaving a duplicate;
        // Container.remove has no effect when the component is not a child.
        if (view instanceof Component) {
            Component component = (Component) view;
            super.remove(component);
            // 先移除再校验：已是子view时移除后子view数少1
            if (index > getComponentCount()) {
                // An index beyond the current count becomes -1, which Container.add treats as
                // appending. For example, with 3 children, index 5 becomes -1 and the view lands
                // at the end.
                index = -1;
            }
            return super.add(component, index);
        } else {
            // Reached only for an IView that is not a Swing Component, since only Components can
            // be added to the panel.
            throw new RuntimeException(view.getClass().getName() + " must implements IView");
        }
    }

    @Override
    public ViewWrapper getViewWrapper() {
        return mViewWrapper;
    }

    @Override
    public LayoutParams getLayoutParams() {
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
    public void setLayoutParams(LayoutParams layoutParams) {
        mViewWrapper.setLayoutParams(layoutParams);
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

    /**
     * 该值是在Measure中测量的
     *
     * @return
     */
    @Override
    public int getMeasuredWidth() {
        return mViewWrapper.mMeasuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return mViewWrapper.mMeasuredHeight;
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
    public void setGravity(int gravity) {
        mViewWrapper.setGravity(gravity);
    }

    @Override
    public void setPadding(double left, double top, double right, double bottom) {
        mViewWrapper.setPadding(left, top, right, bottom);
    }

    @Override
    public void setBgColor(Color color) {
        mViewWrapper.setBgColor(color);
    }

    /**
     * Calls this class's setPaintAlpha, unlike Switch, so the inherited alpha also flows on to
     * IAlphaView children at attach time.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        Container p = getParent();
        if (p instanceof IAlphaView) {
            setPaintAlpha(((IAlphaView) p).getPaintAlpha());
        } else {
            setPaintAlpha(1f);
        }
    }

    /**
     * The clip is applied before either branch. When the wrapper can draw a background it paints
     * entirely through the wrapper. Otherwise the paint alpha is applied as the composite and
     * JPanel's own background painting runs.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (mViewWrapper.canClip()) {
            RoundClipHelper.clip(g, mViewWrapper.radius, getWidth(), getHeight());
        }
        if (mViewWrapper.canDrawBackground()) {
            mViewWrapper.paintComponent(g);
        } else {
            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite cmp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
            g2d.setComposite(cmp.derive(getPaintAlpha()));

            super.paintComponent(g);
        }
    }

    @Override
    public void paint(Graphics g) {
        // super.paint paints the component and its children first, so the border and the mask
        // drawn next sit on top of the children.
        super.paint(g);
        mViewWrapper.getBorderHelper().draw(g, this);
        //添加蒙板
        mViewWrapper.paintMask(g);
    }

    /**
     * Children receive the value read back from the wrapper rather than the raw argument. Nested
     * ViewGroups repeat this, so the value travels down the whole tree.
     */
    @Override
    public void setPaintAlpha(float alpha) {
        mViewWrapper.setPaintAlpha(alpha);
        for (Component c : getComponents()) {
            if (c instanceof IAlphaView) {
                ((IAlphaView) c).setPaintAlpha(getPaintAlpha());
            }
        }
    }

    @Override
    public float getPaintAlpha() {
        return mViewWrapper.getPaintAlpha();
    }

    /**
     * Final hook for subclasses' onMeasure to report their size. getMeasuredWidth and
     * getMeasuredHeight later read it back from the wrapper.
     */
    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        mViewWrapper.setMeasureDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void setBgImage(String icon) {
        mViewWrapper.setBgImage(icon);
    }

    /**
     * After the group's own alpha changes, the resulting paint alpha is re-propagated to
     * IAlphaView children.
     */
    @Override
    public void setAlpha(float alpha) {
        mViewWrapper.setAlpha(alpha);
        for (Component c : getComponents()) {
            if (c instanceof IAlphaView) {
                ((IAlphaView) c).setPaintAlpha(getPaintAlpha());
            }
        }
    }

    @Override
    public float getAlpha() {
        return mViewWrapper.getAlpha();
    }

    @Override
    public int getBorderWidth() {
        return mViewWrapper.getBorderWidth();
    }

    /**
     * Ensure that the child's position takes into consideration aspects of
     * padding and margins of the child and the viewGroup padding.
     * This method is provided to help subclasses compute
     * the dimensions that will be passed to measure(int, int)
     *
     * @param child                      The child to measure
     * @param parentWidthMeasureSpec     The width requirements for this viewGroup.
     * @param widthUsed                  Extra space that has been used up by the parent
     *                                   viewGroup in the horizontal dimension. This includes both the used
     *                                   space by siblings and any left padding or margins imposed by
     *                                   ViewParent.
     * @param parentHeightMeasureSpec    the height requirements for this viewGroup.
     * @param heightUsed                 Extra space that has been used up by the parent
     *                                   viewGroup in the vertical dimension. This includes both the used
     *                                   space by siblings and any top padding or margins imposed by
     *                                   ViewParent.
     */
    protected void measureChildWithMargins(IView child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // A child without layout params would throw NullPointerException here. The space removed
        // from the parent spec is padding plus margins plus used space. For example, padding
        // 10+10, margins 5+5 and widthUsed 20 take 50 off before lp.width is applied.
        final LayoutParams lp = child.getLayoutParams();

        final int childWidthMeasureSpec = MeasureUtil.getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        final int childHeightMeasureSpec = MeasureUtil.getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }


    /**
     * Returns the suggested minimum height that the viewGroup should use.  This
     * returns the maximum of the viewGroup's minimum height
     * and the background image's height.
     *
     * @return The suggested minimum height of the viewGroup.
     */
    protected int getSuggestedMinimumHeight() {
        // While a background image is still loading, getHeight(null) returns -1, so the maximum
        // falls back to the minimum height.
        return (mViewWrapper.getBackground() == null) ? getMinHeight() : Math.max(getMinHeight(), mViewWrapper.getBackground().getHeight(null));

    }

    /**
     * Returns the suggested minimum width that the viewGroup should use.  This
     * returns the maximum of the viewGroup's minimum width
     * and the background image's width.
     *
     * @return The suggested minimum width of the viewGroup.
     */
    protected int getSuggestedMinimumWidth() {
        // As with the height, a width of -1 from a loading background leaves getMinWidth() as the
        // result.
        return (mViewWrapper.getBackground() == null) ? getMinWidth() : Math.max(getMinWidth(), mViewWrapper.getBackground().getWidth(null));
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
    public void setPriority(int priority) {
        mViewWrapper.setPriority(priority);
    }

    @Override
    public void setWeight(int weight) {
        mViewWrapper.setWeight(weight);
    }

    @Override
    public void setVisibility(int visibility) {
        mViewWrapper.setVisibility(visibility);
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
    public void reDraw() {
        mViewWrapper.reDraw();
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
    public void setShadow(double x, double y, double r, float alpha) {
        mViewWrapper.setShadow(x, y, r, alpha);
    }

    @Override
    public void overlay(UDBaseView overView) {
        if (overView != null) {
            IView overlay = overView.getView();
            add((Component) overlay);
            mViewWrapper.overlay(overView);
        }
    }

    /**
     * Per-child layout settings read by the parent during measure and layout. Width and height
     * hold either a pixel size or one of the two negative constants.
     */
    public static class LayoutParams {
        /**
         * Negative so that they cannot collide with any real pixel size.
         */
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;

        public int width;
        public int height;
        public int leftMargin = 0;
        public int topMargin = 0;
        public int rightMargin = 0;
        public int bottomMargin = 0;

        public int priority = 0;
        public int weight = 0;
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public int getVisibility() {
        return mViewWrapper.getVisibility();
    }

    /**
     * Only layoutContainer does work. The size queries return null, and add and remove
     * notifications are ignored.
     */
    public class GroupLayoutManager implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        @Override
        public void removeLayoutComponent(Component comp) {

        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            return null;
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return null;
        }

        @Override
        public void layoutContainer(final Container parent) {
            // Without a phone panel, Swing validation does nothing here and layout comes from the
            // parent's calls to measure and layout.
            if (phonePanel != null) {
                //防止多次计算
                if (isRequestLayout) {
                    return;
                }
                // The manager is installed on this group itself, so parent is ViewGroup.this. The
                // root specs combine the phone panel's current size with the group's own width and
                // height params.
                final IView target = (IView) parent;
                ViewGroup.this.measure(MeasureUtil.getRootMeasureSpec(phonePanel.getWidth(), target.getLayoutParams().width),
                        MeasureUtil.getRootMeasureSpec(phonePanel.getHeight(), target.getLayoutParams().height));
                ViewGroup.this.onLayout();
                // Set only after measure and onLayout have finished. From then on, later
                // validations return early until requestLayout clears the flag.
                isRequestLayout = true;
            }
        }
    }

    protected abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    protected abstract void onLayout();

    /**
     * Width and height are not used. The wrapper receives only the position, and then onLayout
     * places the children.
     */
    @Override
    public void layout(int x, int y, int width, int height) {
        mViewWrapper.layout(x, y);
        //回调，ViewGroup 自己布局Child
        onLayout();
    }

    /**
     * No caching or spec checks are done here; each call runs the subclass's onMeasure.
     */
    @Override
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 请求信息，如果是PhotoPanel 下的View 直接revalidate 并且发布请求显示PhotoPanelCode Panel的消息
     * 非PhotoPanel下的view 直接Layout
     */
    @Override
    public void requestLayout() {
        // The flag must be cleared before revalidate, or the layout pass that revalidate triggers
        // would return early in layoutContainer. The broadcast is sent asynchronously after the
        // repaint and revalidate requests.
        if (phonePanel != null) {
            isRequestLayout = false;

            repaint();
            revalidate();

            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHOTO_PANEL_CODE", null));
        } else {
            mViewWrapper.requestLayout();
        }
    }

}
