/*
 * Stacks visible children along one axis, horizontal or vertical as isVertical decides, and aligns
 * them on the main and cross axes. onMeasure measures ordinary children one after another, summing
 * their main-axis extents and keeping the largest cross extent. Spacers that expand along the main
 * axis are set aside and then given equal shares of the main-axis room that remains. onLayout
 * turns leftover room into a start offset or gaps according to mainAxisAlignment, and places each
 * child across the axis by crossAxisAlignment. main and cross map width/height pairs onto the axes
 * so both directions share one code path.
 */
package com.talvetra.mlservics.weight.newUI;

import com.talvetra.mlservics.constants.CrossAxisAlignType;
import com.talvetra.mlservics.constants.MainAxisAlignType;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.ISpacer;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.MeasureUtil;
import com.talvetra.mmpaas.code.generator.HVStackGenerator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * 水平/垂直堆叠布局：子view沿主轴依次排列，按主轴、交叉轴对齐方式摆放；
 * Spacer 平分主轴上剩余的空间
 */
public abstract class BaseHVStack extends ViewGroup {

    /**
     * Any value not matched in onLayout's switch, START included, packs children at the start.
     */
    private int mainAxisAlignment = MainAxisAlignType.START;
    private int crossAxisAlignment = CrossAxisAlignType.START;

    protected abstract boolean isVertical();

    public void setMainAxisAlignment(int mainAxisAlignment) {
        this.mainAxisAlignment = mainAxisAlignment;
        // Reports the value to an HVStackGenerator when one is attached, then requests layout.
        if (generator instanceof HVStackGenerator) {
            ((HVStackGenerator) generator).addMainAxisAlignment(mainAxisAlignment);
        }
        requestLayout();
    }

    public int getMainAxisAlignment() {
        return mainAxisAlignment;
    }

    public void setCrossAxisAlignment(int crossAxisAlignment) {
        this.crossAxisAlignment = crossAxisAlignment;
        if (generator instanceof HVStackGenerator) {
            ((HVStackGenerator) generator).addcrossAxisAlignment(crossAxisAlignment);
        }
        requestLayout();
    }

    public int getCrossAxisAlignment() {
        return crossAxisAlignment;
    }

    private boolean isMainSpacer(IView child) {
        // A spacer counts only if it expands along this stack's axis; otherwise it is measured
        // like an ordinary child.
        return child instanceof ISpacer && (isVertical() ? ((ISpacer) child).isVerExpand() : ((ISpacer) child).isHorExpand());
    }

    /**
     * main returns the stacking-axis value and cross the other one; for a vertical stack main(w,
     * h) is h.
     */
    private int main(int w, int h) {
        return isVertical() ? h : w;
    }

    private int cross(int w, int h) {
        return isVertical() ? w : h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int mainUsed = 0;
        int crossMax = 0;
        List<IView> spacers = new ArrayList<>();
        for (Component component : getComponents()) {
            IView child = (IView) component;
            if (child.getVisibility() == 2) {
                continue;
            }
            if (isMainSpacer(child)) {
                spacers.add(child);
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The main-axis space used so far is passed as the used amount on that axis, so later
            // children see less room; the cross axis passes 0, so each child may use the full
            // cross size.
            measureChildWithMargins(child, widthMeasureSpec, vertical ? 0 : mainUsed, heightMeasureSpec, vertical ? mainUsed : 0);
            mainUsed += main(child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            crossMax = Math.max(crossMax, cross(child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin));
        }
        int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int mainPadding = main(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        int crossPadding = cross(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());

        int mainSize;
        // With spacers and an AT_MOST main spec the stack takes the whole available size so the
        // spacers have room to fill; e.g. AT_MOST 400 gives 400 even if the children need 120.
        if (!spacers.isEmpty() && MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST) {
            //有Spacer时撑满主轴
            mainSize = MeasureSpec.getSize(mainSpec);
        } else {
            // Masking off MEASURED_STATE_MASK strips state bits from the resolved value, leaving a
            // plain size for the arithmetic below.
            mainSize = MeasureUtil.resolveSizeAndState(mainUsed + mainPadding, mainSpec, 0) & ~MeasureUtil.MEASURED_STATE_MASK;
        }
        int crossSize = MeasureUtil.resolveSizeAndState(crossMax + crossPadding, crossSpec, 0) & ~MeasureUtil.MEASURED_STATE_MASK;

        if (!spacers.isEmpty()) {
            // Leftover main space is split evenly and never goes negative; e.g. mainSize 401,
            // padding 20, used 120 and 2 spacers give 261 / 2 = 130 each, with the remaining 1 px
            // unused.
            int share = Math.max(0, mainSize - mainPadding - mainUsed) / spacers.size();
            // Spacers get at most the inner cross size, resolved against their own width or height
            // request.
            int crossChildSpec = MeasureSpec.makeMeasureSpec(crossSize - crossPadding, MeasureSpec.AT_MOST);
            for (IView spacer : spacers) {
                int s = MeasureSpec.makeMeasureSpec(share, MeasureSpec.EXACTLY);
                LayoutParams lp = spacer.getLayoutParams();
                int c = MeasureUtil.getChildMeasureSpec(crossChildSpec, 0, vertical ? lp.width : lp.height);
                if (vertical) {
                    spacer.measure(c, s);
                } else {
                    spacer.measure(s, c);
                }
            }
        }
        if (vertical) {
            setMeasuredDimension(crossSize, mainSize);
        } else {
            setMeasuredDimension(mainSize, crossSize);
        }
    }

    @Override
    protected void onLayout() {
        boolean vertical = isVertical();
        int padMainStart = vertical ? getPaddingTop() : getPaddingLeft();
        int padCrossStart = vertical ? getPaddingLeft() : getPaddingTop();
        // Content box sizes after padding on each axis.
        int innerMain = main(getMeasuredWidth(), getMeasuredHeight()) - main(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        int innerCross = cross(getMeasuredWidth(), getMeasuredHeight()) - cross(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());

        List<IView> children = new ArrayList<>();
        int total = 0;
        for (Component component : getComponents()) {
            IView child = (IView) component;
            if (child.getVisibility() == 2) {
                // Hidden children are shrunk to zero size and left out of the count used for gaps.
                component.setSize(0, 0);
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            children.add(child);
            // Spacers count here with the size onMeasure gave them, so space they absorbed is not
            // free for alignment.
            total += main(child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int n = children.size();
        // Free space is clamped at 0, so children that overflow start at the padding edge whatever
        // the alignment.
        int free = Math.max(0, innerMain - total);
        int offset = 0;
        int gap = 0;
        switch (mainAxisAlignment) {
            case MainAxisAlignType.CENTER:
                offset = free / 2;
                break;
            case MainAxisAlignType.END:
                offset = free;
                break;
            case MainAxisAlignType.SPACE_BETWEEN:
                // SPACE_BETWEEN: e.g. free 90 and 4 children give gaps of 30 with no outer space;
                // a single child gets no gap and stays at the start.
                gap = n > 1 ? free / (n - 1) : 0;
                break;
            case MainAxisAlignType.SPACE_AROUND:
                // SPACE_AROUND: each child gets free / n, with half of it before the first; e.g.
                // free 90 and 3 children give gap 30 and offset 15.
                gap = n > 0 ? free / n : 0;
                offset = gap / 2;
                break;
            case MainAxisAlignType.SPACE_EVENLY:
                // SPACE_EVENLY: n + 1 equal parts, e.g. free 90 and 2 children give 30 before,
                // between and after; with no children the divisor is 1.
                gap = free / (n + 1);
                offset = gap;
                break;
            default:
                break;
        }
        int pos = padMainStart + offset;
        for (IView child : children) {
            LayoutParams lp = child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int marginMainStart = vertical ? lp.topMargin : lp.leftMargin;
            int marginMainEnd = vertical ? lp.bottomMargin : lp.rightMargin;
            int marginCrossStart = vertical ? lp.leftMargin : lp.topMargin;
            int marginCrossEnd = vertical ? lp.rightMargin : lp.bottomMargin;
            int childCross = cross(w, h);
            int crossPos;
            switch (crossAxisAlignment) {
                case CrossAxisAlignType.CENTER:
                    // CENTER splits the leftover cross space evenly around the child and its
                    // margins; e.g. inner 100, child 40 and no margins give 30 past the padding.
                    crossPos = padCrossStart + (innerCross - childCross - marginCrossStart - marginCrossEnd) / 2 + marginCrossStart;
                    break;
                case CrossAxisAlignType.END:
                    // END puts the child's far margin against the inner cross edge.
                    crossPos = padCrossStart + innerCross - childCross - marginCrossEnd;
                    break;
                default:
                    crossPos = padCrossStart + marginCrossStart;
                    break;
            }
            pos += marginMainStart;
            if (vertical) {
                child.layout(crossPos, pos, w, h);
            } else {
                child.layout(pos, crossPos, w, h);
            }
            pos += main(w, h) + marginMainEnd + gap;
        }
    }
}
