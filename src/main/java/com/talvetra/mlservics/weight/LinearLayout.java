/*
 * Measures and positions child views in a single row or column, chosen by the orientation field.
 * onMeasure first sorts the children by descending layout priority, caps non-exact specs at the
 * view's max size, then runs measureVertical or measureHorizontal. Each of these measures every
 * visible child once, sets this view's size, and then hands any leftover main-axis space to
 * children with a positive weight and a negative main-axis size, measuring them again at exact
 * sizes. onLayout walks the components and places each one after the previous one, with its
 * cross-axis position taken from its gravity.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.constants.OrientationConstants;
import com.talvetra.mlservics.weight.constants.Visibility;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.other.Gravity;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.MeasureUtil;
import com.talvetra.mmpaas.code.generator.Generator;
import com.talvetra.mmpaas.code.generator.LinearLayoutGenerator;
import com.talvetra.mmpaas.panel.property_panel.model.MyAnnotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Comparator;

public class LinearLayout extends ViewGroup {


    /**
     * 横向排列
     */
    public static final int HORIZONTAL = 0;
    /**
     * 纵向排列
     */
    public static final int VERTICAL = 1;

    /**
     * Fallback gravities written into a child's layout params when its gravity is -1: this one in
     * vertical layout, the next one in horizontal layout.
     */
    public static final int DEFAULT_HORIZONTAL_CHILD_GRAVITY = 3;
    public static final int DEFAULT_CHILD_VERTICAL_GRAVITY = 48;

    /**
     * Snapshot of the children sorted by reAddByPriority; measuring reads it through
     * getPriorityChildAt, and childCount bounds those reads.
     */
    private Component[] children;
    private int childCount = 0;
    /**
     * Only VERTICAL selects the column code; every other value, including unknown ones, is treated
     * as horizontal in both measuring and layout.
     */
    private int mOrientation;


    public LinearLayout() {
        this(HORIZONTAL);
    }

    /**
     * Tells the code generator about the orientation when that generator is a
     * LinearLayoutGenerator; the no-arg constructor passes HORIZONTAL.
     */
    public LinearLayout(int orientation) {
        mOrientation = orientation;
        if (generator instanceof LinearLayoutGenerator) {
            ((LinearLayoutGenerator) generator).generatorLinearLayout(orientation);
        }
    }

    @Override
    public Generator createGenerator() {
        generator = new LinearLayoutGenerator();
        return generator;
    }

    @MyAnnotation(ofView = "0LinearLayout", desc = "01000排列方式", getterNames = "getOrientation(OrientationConstants)", enumClass = OrientationConstants.class)
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (generator instanceof LinearLayoutGenerator) {
            ((LinearLayoutGenerator) generator).generatorLinearLayout(orientation);
        }
        // The generator is updated before the new layout request.
        requestLayout();
    }


    public int getOrientation() {
        return mOrientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sorting has to run first because both measure passes read children through
        // getPriorityChildAt.
        reAddByPriority();

        // getSpec leaves EXACTLY specs unchanged and caps the size of other specs at getMaxWidth
        // or getMaxHeight.
        widthMeasureSpec = getSpec(widthMeasureSpec, getMaxWidth());
        heightMeasureSpec = getSpec(heightMeasureSpec, getMaxHeight());

        if (mOrientation == VERTICAL) {
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Show a child view of the measured dimension(用于纵向实现) linearlayout优先级weight的实现
     */
    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        // First pass: usedHeight sums child heights plus vertical margins, while weightViewHeight
        // collects only the space that weighting cannot give away.
        int usedHeight = 0;
        int childState = 0;
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int maxWidth = 0;
        int margin;
        int measuredWidth;
        int weightViewHeight = 0;
        int weightViewLen = 0;
        int weight = 0;
        ViewGroup.LayoutParams lp;


        int count = getComponentCount();
        for (int i = 0; i < count; i++) {
            Component component = getPriorityChildAt(i);
            IView child = (IView) component;
            if (child == null || child.getVisibility() == Visibility.GONE) {
                continue;
            }
            lp = child.getLayoutParams();

            // Width offset 0 and height offset usedHeight: each child is measured with the height
            // that earlier children have taken given as already used.
            measureChildBeforeLayout(child, i, widthMeasureSpec, 0, heightMeasureSpec, usedHeight);

            int childHeight = child.getMeasuredHeight();

            // Adds the child height and its vertical margins to the running total; the max stops
            // the total from going down.
            usedHeight = Math.max(usedHeight, childHeight + usedHeight + lp.topMargin + lp.bottomMargin);
            margin = lp.leftMargin + lp.rightMargin;
            measuredWidth = child.getMeasuredWidth() + margin;
            maxWidth = Math.max(maxWidth, measuredWidth);

            childState = MeasureUtil.combineMeasuredStates(childState, MeasureUtil.getMeasuredState(child.getMeasuredWidth(), child.getMeasuredHeight()));
            // Margins always count as fixed space, but a weighted child's own measured height does
            // not, because the second pass replaces it.
            weightViewHeight += lp.topMargin + lp.bottomMargin;
            // A child takes part in weighting only when its weight is positive and its layout
            // height is negative.
            if (lp.weight > 0 && lp.height < 0) {
                weight += lp.weight;
                weightViewLen++;
            } else {
                weightViewHeight += childHeight;
            }

        }

        // Padding and the suggested minimum are applied before resolving, so the resolved height
        // covers at least the padded content when the spec allows it.
        usedHeight += top + bottom;
        usedHeight = Math.max(usedHeight, getSuggestedMinimumHeight());

        int maxChildWidth = maxWidth;
        maxWidth += left + right;
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        int measuredHeight = MeasureUtil.resolveSizeAndState(usedHeight, heightMeasureSpec, 0);
        setMeasuredDimension(MeasureUtil.resolveSizeAndState(maxWidth, widthMeasureSpec, childState), measuredHeight);

        // If no child is weighted, the size from the first pass is final.
        if (weightViewLen < 1) return;

        // Uses the resolved height, so for an EXACTLY 400 spec with 10 top and bottom padding and
        // 180 of fixed space, 200 is left to share.
        int excessHeight = getMeasuredHeight() - weightViewHeight - top - bottom;

        if (excessHeight <= 0) return;

        // Continuing that example, weights 1 and 3 give perWeight 50, so those children get 50 and
        // 150 before the min/max clamp.
        float perWeight = ((float) excessHeight) / weight;


        for (int i = 0; i < count; i++) {
            Component component = getPriorityChildAt(i);
            IView child = (IView) component;
            if (child == null || child.getVisibility() == Visibility.GONE) {
                continue;
            }
            lp = child.getLayoutParams();

            int childHeight = 0;
            if (lp.weight > 0 && lp.height < 0) {
                childHeight = (int) (perWeight * lp.weight);
                childHeight = Math.max(childHeight, child.getMinHeight());
                childHeight = Math.min(childHeight, child.getMaxHeight());
                // The width spec comes from the parent width spec, minus padding and horizontal
                // margins, and the child's own lp.width.
                final int sharedViewWidthMeasureSpec = MeasureUtil.getChildMeasureSpec(widthMeasureSpec,
                        left + right + lp.leftMargin + lp.rightMargin, lp.width);
                final int sharedViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                child.measure(sharedViewWidthMeasureSpec, sharedViewHeightMeasureSpec);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }

        }

        maxChildWidth += left + right;
        // The width is resolved again, because a weighted child measured at its new height may be
        // wider than before; the height from the first pass is kept.
        setMeasuredDimension(MeasureUtil.resolveSizeAndState(maxChildWidth, widthMeasureSpec, 0), measuredHeight);
    }

    /**
     * Show a child view of the measured dimension(用于横向实现) linearlayout优先级weight的实现
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int usedWidth = 0;
        int childState = 0;
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int maxHeight = 0;
        int margin;
        int measuredHeight;
        int weightViewWidth = 0;
        int weightViewLen = 0;
        int weight = 0;
        ViewGroup.LayoutParams lp;

        int count = getComponentCount();
        for (int i = 0; i < count; i++) {
            Component component = getPriorityChildAt(i);
            IView child = (IView) component;
            if (child == null || child.getVisibility() == Visibility.GONE) {
                continue;
            }
            lp = child.getLayoutParams();

            // Mirror of measureVertical along x: each child gets the width already used as its
            // offset, and the height offset is 0.
            measureChildBeforeLayout(child, i, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);

            int childWidth = child.getMeasuredWidth();

            usedWidth = Math.max(usedWidth, childWidth + usedWidth + lp.leftMargin + lp.rightMargin);
            margin = lp.topMargin + lp.bottomMargin;
            measuredHeight = child.getMeasuredHeight() + margin;
            maxHeight = Math.max(maxHeight, measuredHeight);

            childState = MeasureUtil.combineMeasuredStates(childState, MeasureUtil.getMeasuredState(child.getMeasuredWidth(), child.getMeasuredHeight()));
            weightViewWidth += lp.leftMargin + lp.rightMargin;
            // A weighted child needs a positive weight and a negative lp.width; margins still
            // count toward the fixed width.
            if (lp.weight > 0 && lp.width < 0) {
                weight += lp.weight;
                weightViewLen++;
            } else {
                weightViewWidth += childWidth;
            }
        }

        usedWidth += left + right;
        usedWidth = Math.max(usedWidth, getSuggestedMinimumWidth());

        int maxChildHeight = maxHeight;
        maxHeight += top + bottom;
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        int measuredWidth = MeasureUtil.resolveSizeAndState(usedWidth, widthMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, MeasureUtil.resolveSizeAndState(maxHeight, heightMeasureSpec, childState));

        if (weightViewLen < 1) return;

        // Leftover width is the resolved width minus fixed widths, margins and horizontal padding;
        // zero or less skips redistribution.
        int excessWidth = getMeasuredWidth() - weightViewWidth - left - right;

        if (excessWidth <= 0) return;

        float perWeight = ((float) excessWidth) / weight;

        for (int i = 0; i < count; i++) {
            Component component = getPriorityChildAt(i);
            IView child = (IView) component;
            if (child == null || child.getVisibility() == Visibility.GONE) {
                continue;
            }
            lp = child.getLayoutParams();
            int childWidth = 0;
            if (lp.weight > 0 && lp.width < 0) {
                // The share is truncated to an int and then clamped to the child's min and max
                // width, so the shares can add up to less than excessWidth.
                childWidth = (int) (perWeight * lp.weight);
                childWidth = Math.max(childWidth, child.getMinWidth());
                childWidth = Math.min(childWidth, child.getMaxWidth());

                final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                final int childHeightMeasureSpec = MeasureUtil.getChildMeasureSpec(heightMeasureSpec,
                        top + bottom + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);

            }
        }
        maxChildHeight += top + bottom;
        // The width from the first pass is kept, and only the height is resolved again from the
        // tallest re-measured child.
        setMeasuredDimension(measuredWidth, MeasureUtil.resolveSizeAndState(maxChildHeight, heightMeasureSpec, 0));
    }

    /**
     * Forwards to measureChildWithMargins; childIndex is accepted but not used here.
     */
    void measureChildBeforeLayout(IView child, int childIndex,
                                  int widthMeasureSpec, int totalWidth, int heightMeasureSpec,
                                  int totalHeight) {
        measureChildWithMargins(child, widthMeasureSpec, totalWidth,
                heightMeasureSpec, totalHeight);
    }

    /**
     * Example: an AT_MOST 500 spec with max 300 becomes AT_MOST 300, while an EXACTLY 500 spec is
     * returned unchanged.
     */
    private int getSpec(int src, int max) {
        int mode = MeasureSpec.getMode(src);
        if (mode == MeasureSpec.EXACTLY) {
            return src;
        }
        int size = MeasureSpec.getSize(src);
        if (size > max) {
            return MeasureSpec.makeMeasureSpec(max, mode);
        }
        return src;
    }

    @Override
    protected void onLayout() {
        // Content box size: the current width and height minus padding on each side.
        int maxWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int maxHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        if (mOrientation == HORIZONTAL) {
            moveHorizontalComponents(this, maxWidth, maxHeight, 0, getComponentCount());
        } else {
            moveVerticalComponents(this, maxWidth, maxHeight, 0, getComponentCount());
        }
    }


    /**
     * Places the components from begin up to rowEnd, before rowEnd, left to right, advancing cx by
     * each component's actual width after layout plus its right margin.
     */
    private void moveHorizontalComponents(Container container, int maxWidth, int maxHeight, int begin, int rowEnd) {
        IView containerLayout = (IView) container;
        int width;
        int parentPTop = containerLayout.getPaddingTop();
        int parentPLeft = containerLayout.getPaddingLeft();
        ViewGroup.LayoutParams lp;

        int cy;
        int cx = parentPLeft;
        for (int i = begin; i < rowEnd; i++) {
            Component component = container.getComponents()[i];
            IView childLayout = (IView) component;
            // A gone child is shrunk to zero size and does not move cx.
            if (childLayout.getVisibility() == Visibility.GONE) {
                component.setSize(new Dimension(0, 0));
                continue;
            }
            lp = childLayout.getLayoutParams();
            // -1: gravity not set
            if (lp.gravity == -1)
                lp.gravity = DEFAULT_CHILD_VERTICAL_GRAVITY;

            int childHeight = childLayout.getMeasuredHeight();
            // Masks the gravity to the bits compared against the vertical gravity constants; any
            // other value falls into the top-aligned default branch.
            final int verticalGravity = lp.gravity & 0x70;

            switch (verticalGravity) {
                case GravityConstants.CENTER_VERTICAL:
                    // Centres within the content height: with top padding 10, maxHeight 100, a
                    // child 40 tall and top margin 0, cy is 10 + 50 - 20 = 40.
                    cy = (parentPTop + maxHeight / 2) + lp.topMargin - (childHeight / 2);
                    break;
                case GravityConstants.BOTTOM:
                    cy = (parentPTop + maxHeight) - childLayout.getMeasuredHeight() - lp.bottomMargin;
                    break;
                default:
                    cy = parentPTop + lp.topMargin;
                    break;
            }

            cx += lp.leftMargin;
            // The measured width and height are passed together with the position.
            childLayout.layout(cx, cy, childLayout.getMeasuredWidth(), childLayout.getMeasuredHeight());
            width = component.getWidth();
            cx += width + lp.rightMargin;
        }
    }

    /**
     * Column form of moveHorizontalComponents: cy starts at the top padding and grows by each
     * component's height plus its vertical margins.
     */
    public void moveVerticalComponents(Container container, int maxWidth, int maxHeight, int begin, int rowEnd) {
        IView containerLayout = (IView) container;
        int height, cx, width, cy;
        int parentPLeft = containerLayout.getPaddingLeft();
        int parentPTop = containerLayout.getPaddingTop();
        ViewGroup.LayoutParams lp;
        cy = parentPTop;
        for (int i = begin; i < rowEnd; i++) {
            Component component = container.getComponents()[i];
            IView childLayout = (IView) component;
            // Read before the gone check; it is only used for visible children.
            width = childLayout.getMeasuredWidth();
            if (childLayout.getVisibility() == Visibility.GONE) {
                component.setSize(new Dimension(0, 0));
                continue;
            }
            lp = childLayout.getLayoutParams();
            // -1: gravity not set
            if (lp.gravity == -1) lp.gravity = DEFAULT_HORIZONTAL_CHILD_GRAVITY;

            int layoutDirection = 0;
            // Layout direction is fixed at 0 before the absolute gravity is resolved and masked to
            // its horizontal bits.
            final int absoluteGravity = Gravity.getAbsoluteGravity(lp.gravity, layoutDirection);
            final int horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            switch (horizontalGravity) {
                case GravityConstants.CENTER_HORIZONTAL:
                    // With left padding 10, maxWidth 200, a child 50 wide and left margin 0, cx is
                    // 10 + 100 - 25 = 85.
                    cx = (parentPLeft + maxWidth / 2) + lp.leftMargin - (width / 2);
                    break;
                case GravityConstants.RIGHT:
                    cx = (parentPLeft + maxWidth) - width - lp.rightMargin;
                    break;
                default:
                    cx = parentPLeft + lp.leftMargin;
                    break;
            }
            cy += lp.topMargin;
            childLayout.layout(cx, cy, childLayout.getMeasuredWidth(), childLayout.getMeasuredHeight());
            // Advances by the component height after layout rather than by the measured height.
            height = component.getHeight();
            cy += height + lp.bottomMargin;
        }
    }

    /**
     * 按 priority 从高到低对子组件排序
     */
    public void reAddByPriority() {
        // Records the count at sort time; getPriorityChildAt returns null for indexes at or past
        // it.
        children = getComponents();
        childCount = getComponentCount();
        // Negating the priority makes the ascending sort put the highest priority first; the sort
        // of an object array is stable, so equal priorities keep their order.
        Arrays.sort(children, Comparator.comparingInt(o -> -((IView) o).getLayoutParams().priority));
    }

    protected Component getPriorityChildAt(int index) {
        return childCount > index ? children[index] : null;
    }

    @Override
    public String getLuaClassName() {
        return "LinearLayout";
    }

    /**
     * Delegates unchanged to ViewGroup.add.
     */
    @Override
    public Component add(Component comp) {
        return super.add(comp);
    }
}
