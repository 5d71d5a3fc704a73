/*
 * Stacks its children on top of one another inside a Swing container, using a two-step
 * measure-then-layout pass. onMeasure measures each counted child against the parent's specs. It
 * sizes the frame to the largest child plus margins and padding. It then re-measures the collected
 * MATCH_PARENT children against the final size. onLayout reads those measured sizes and places
 * each non-GONE child by its gravity inside the padded box, so measuring must happen before
 * layout. getComponent exposes the children in reverse insertion order.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.constants.GravityConstants;
import com.talvetra.mlservics.weight.constants.Visibility;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.other.Gravity;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.MeasureUtil;
import com.talvetra.mmpaas.utils.Log;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

public class FrameLayout extends ViewGroup {

    /**
     * The default horizontal gravity of children.
     */
    public static final int DEFAULT_CHILD_GRAVITY = 3;
    /**
     * Cleared at the start of every onMeasure, filled during the first pass and read by the second
     * pass of the same call; nothing else uses it.
     */
    private final ArrayList<Component> mMatchParentChildren = new ArrayList<>(1);

    /**
     * Indicates whether to consider all children, or just those in
     * the VISIBLE or INVISIBLE state, when measuring. Defaults to false.
     *
     */
    boolean mMeasureAllChildren = false;

    /**
     * Maps n to index length - n - 1, so with three children n = 0 gives index 2 and n = 2 gives
     * index 0. Any n outside 0..length-1 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public Component getComponent(int n) {
        Component[] components = getComponents();

        // 反序返回：最后添加的子组件位于最上层
        return components[getComponents().length - n - 1];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getComponentCount();

        // A MATCH_PARENT child's exact size depends on this frame's final measured size.
        // Collecting children for a second pass is only needed when at least one axis of the
        // parent spec is not EXACTLY.
        boolean measureMatchParentChildren =
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                        MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        mMatchParentChildren.clear();

        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;

        // Iterates the raw component array in insertion order rather than through getComponent.
        // Every child must implement IView, or the cast throws ClassCastException.
        for (int i = 0; i < count; i++) {
            Component component = getComponents()[i];
            IView child = (IView) component;

            // Unless mMeasureAllChildren is set, GONE children are neither measured nor counted
            // toward the frame's size or the match-parent list.
            if (mMeasureAllChildren || child.getVisibility() != Visibility.GONE) {
                // The used width and height are both 0 because children overlap instead of sharing
                // space, so each child sees the full parent spec.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final ViewGroup.LayoutParams lp = child.getLayoutParams();
                // A child measured 100 wide with margins 10 and 5 contributes 115; the frame keeps
                // the largest such value on each axis.
                maxWidth = Math.max(maxWidth,
                        child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                // Measured-state bits of every counted child are merged. The merged value is
                // passed unshifted for width and shifted left by MEASURED_HEIGHT_STATE_SHIFT for
                // height when resolving the final size.
                childState = MeasureUtil.combineMeasuredStates(childState, MeasureUtil.getMeasuredState(
                        child.getMeasuredWidth(), child.getMeasuredHeight()));
                if (measureMatchParentChildren) {
                    // A child qualifies if either axis is MATCH_PARENT, so the second pass must
                    // handle a mix of match and non-match axes.
                    if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                        mMatchParentChildren.add(component);
                    }
                }
            }
        }

        // Account for padding too
        maxWidth += getPaddingLeft() + getPaddingRight();
        // Padding is added after taking the maximum, so it counts once rather than once per child.
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        // The suggested minimum is compared against the padded size, so the minimum covers padding
        // too.
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // The measured dimension is stored before the second pass because the MATCH_PARENT specs
        // below read getMeasuredWidth and getMeasuredHeight.
        setMeasuredDimension(MeasureUtil.resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                MeasureUtil.resolveSizeAndState(maxHeight, heightMeasureSpec,
                        childState << MeasureUtil.MEASURED_HEIGHT_STATE_SHIFT));

        // count now holds the number of collected match-parent children, not the component count.
        count = mMatchParentChildren.size();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                final IView child = (IView)mMatchParentChildren.get(i);
                final ViewGroup.LayoutParams lp = child.getLayoutParams();

                final int childWidthMeasureSpec;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    // With measured width 300, padding 10 and 10, and margins 5 and 5, the child
                    // gets exactly 270. The result is clamped to 0 when padding and margins exceed
                    // the width.
                    final int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                            - lp.leftMargin - lp.rightMargin);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                } else {
                    // A non-match axis is specified from the original parent spec minus padding
                    // and margins, as in the first pass.
                    childWidthMeasureSpec = MeasureUtil.getChildMeasureSpec(widthMeasureSpec,
                            getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                            lp.width);
                }

                final int childHeightMeasureSpec;
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    final int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                            - lp.topMargin - lp.bottomMargin);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = MeasureUtil.getChildMeasureSpec(heightMeasureSpec,
                            getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                            lp.height);
                }
                Log.e("heightMeasureSpec:" + widthMeasureSpec + "widthMeasureSpec" + heightMeasureSpec);
                // This measurement replaces the one from the first pass, so onLayout sees the
                // match-parent size.
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    /**
     * Uses the sizes stored by the last onMeasure; parentWidth and parentHeight are the content
     * box inside the padding.
     */
    @Override
    protected void onLayout() {

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();

        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // With measured width 300, padding left 10 and right 20, the content width is 270.
        final int parentWidth = getMeasuredWidth()-paddingLeft-paddingRight;
        final int parentHeight = getMeasuredHeight()-paddingBottom-paddingTop;

        for (Component component : getComponents()) {
            IView child = (IView) component;
            if (child.getVisibility() != Visibility.GONE) {

                // 如果没明确指出 gravity的话 现在的策略是由 Left, Top开始布局
                if(child.getLayoutParams().gravity == -1){
                    child.getLayoutParams().gravity = DEFAULT_CHILD_GRAVITY;
                }

                int x = 0;
                int y = 0;
                int childWidth,childHeight;
                childWidth = child.getMeasuredWidth();
                childHeight = child.getMeasuredHeight();
                // Horizontal placement uses the absolute gravity masked with
                // HORIZONTAL_GRAVITY_MASK. Vertical placement masks the raw gravity value
                // directly.
                final int absoluteGravity = Gravity.getAbsoluteGravity(child.getLayoutParams().gravity, 0);
                final int verticalGravity = child.getLayoutParams().gravity  & 0x70;
                switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK){
                    case GravityConstants.CENTER_HORIZONTAL:
                        // With content width 270, padding left 10, left margin 0 and child width
                        // 100, x = 10 + 135 - 50 = 95. A left margin shifts the centred child
                        // right, and the right margin is not used here.
                        x = paddingLeft + parentWidth / 2 + child.getLayoutParams().leftMargin - childWidth /2 ;
                        break;
                    case GravityConstants.RIGHT:
                        // With content width 270, padding left 10, right margin 0 and child width
                        // 100, x = 180, putting the child's right edge at the content box's right
                        // edge of 280.
                        x = parentWidth - child.getLayoutParams().rightMargin -childWidth + paddingLeft;
                        break;
                    default:
                        // Every horizontal value not matched above, including the default, lays
                        // the child out from the left edge plus its left margin.
                        x= child.getLayoutParams().leftMargin + paddingLeft;
                }
                switch (verticalGravity){
                    case GravityConstants.CENTER_VERTICAL:
                        // Same centring as horizontally: the top margin shifts the child down, and
                        // the bottom margin is ignored.
                        y = paddingTop + parentHeight / 2 + child.getLayoutParams().topMargin - childHeight / 2;
                        break;
                    case GravityConstants.BOTTOM:
                        // Places the child's bottom edge at the content box's bottom edge minus
                        // the bottom margin.
                        y = parentHeight- childHeight -  child.getLayoutParams().bottomMargin+ paddingTop;
                        break;
                    default:
                        y = child.getLayoutParams().topMargin + paddingTop  ;
                }
                // The child receives its offset within this frame together with its measured size.
                child.layout(x , y, child.getMeasuredWidth(), child.getMeasuredHeight());
            }else{
                Log.e( "xxx");
                // GONE children are shrunk to zero size in Swing, so they occupy no visible area.
                component.setSize(new Dimension(0,0));
            }
        }
    }

    /**
     * Reports the generic View name rather than a frame-specific one.
     */
    @Override
    public String getLuaClassName() {
        return "View";
    }

}
