/*
 * Lays out children in equal-width columns, either as a grid where each row starts below the
 * tallest item of the row above, or as a waterfall where each child drops into the currently
 * shortest column. setColumns stores the column count and spacings and requests layout. onMeasure
 * measures every visible child against the column width, then runs place without a target to get
 * the column heights. onLayout runs place again with this container to position the children, so
 * both passes share one placement rule.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mlservics.weight.other.MeasureSpec;
import com.talvetra.mlservics.weight.utils.MeasureUtil;

import java.awt.Component;

/**
 * 简单容器：子view按列从上往下排列(默认1列)。
 * 网格模式下每行对齐；瀑布流模式下每个子view放到当前最短的一列。
 */
public abstract class BaseSimpleContainerView extends ViewGroup {

    /**
     * setColumns clamps this to at least 1, which keeps the division in columnWidth and the modulo
     * in place defined.
     */
    protected int spanCount = 1;
    protected int itemSpacing;
    protected int lineSpacing;
    /**
     * Chosen by subclasses; WaterFallView sets it in its constructor.
     */
    protected boolean waterfall;

    public void setColumns(int spanCount, int itemSpacing, int lineSpacing) {
        this.spanCount = Math.max(1, spanCount);
        this.itemSpacing = itemSpacing;
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    private int columnWidth(int contentWidth) {
        // Content width minus the gaps between columns, split evenly and floored at 0; e.g. 320
        // px, 3 columns and 10 px spacing give (320 - 20) / 3 = 100.
        return Math.max(0, (contentWidth - itemSpacing * (spanCount - 1)) / spanCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int content = widthSize - getPaddingLeft() - getPaddingRight();
        int colSpec = MeasureSpec.makeMeasureSpec(columnWidth(content), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
        int maxChildWidth = 0;
        for (Component component : getComponents()) {
            IView child = (IView) component;
            // Children whose visibility is 2 are skipped here and in place, so they get no measure
            // and no slot.
            if (child.getVisibility() == 2) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // Width is resolved against the column spec rather than the full width, so a child's
            // width request is measured within one column.
            int cw = MeasureUtil.getChildMeasureSpec(colSpec, lp.leftMargin + lp.rightMargin, lp.width);
            int ch = MeasureUtil.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(cw, ch);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        // A null target makes place only compute column bottoms; the tallest of them becomes the
        // content height.
        int[] columns = place(null, columnWidth(content));
        int height = 0;
        for (int c : columns) {
            height = Math.max(height, c);
        }
        // Wanted width comes from the widest child; e.g. 3 columns, widest child 100 and spacing
        // 10 give 100 * 3 + 10 * 2 = 320 before padding.
        int width = spanCount == 1 ? maxChildWidth : maxChildWidth * spanCount + itemSpacing * (spanCount - 1);
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(MeasureUtil.resolveSizeAndState(width, widthMeasureSpec, 0),
                MeasureUtil.resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    protected void onLayout() {
        // Column width is recomputed from the width that onMeasure settled on.
        int content = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        place(this, columnWidth(content));
    }

    /**
     * 计算(layout不为空时同时摆放)每个子view的位置，返回每列的高度
     */
    private int[] place(ViewGroup layout, int colWidth) {
        // Each entry holds the bottom of its column, measured from the top of the content area.
        int[] columns = new int[spanCount];
        int index = 0;
        int rowTop = 0;
        int rowHeight = 0;
        for (Component component : getComponents()) {
            IView child = (IView) component;
            if (child.getVisibility() == 2) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int col;
            int top;
            // Waterfall mode: ties go to the lowest column index, because only a strictly shorter
            // column replaces col.
            if (waterfall) {
                col = 0;
                for (int i = 1; i < spanCount; i++) {
                    if (columns[i] < columns[col]) {
                        col = i;
                    }
                }
                // A column whose bottom is still 0 gets no lineSpacing before its child.
                top = columns[col] == 0 ? 0 : columns[col] + lineSpacing;
                columns[col] = top + h;
            } else {
                // Grid mode: children fill columns in order, and each wrap to column 0 starts a
                // row below the tallest item of the previous row; e.g. 2 columns with heights 50,
                // 80 and 30 put the third child at top 80 + lineSpacing.
                col = index % spanCount;
                if (col == 0 && index > 0) {
                    rowTop += rowHeight + lineSpacing;
                    rowHeight = 0;
                }
                top = rowTop;
                rowHeight = Math.max(rowHeight, h);
                columns[col] = top + h;
            }
            if (layout != null) {
                // x advances one column width plus itemSpacing per column; children keep their
                // measured size and are not stretched to the column.
                int x = getPaddingLeft() + col * (colWidth + itemSpacing) + lp.leftMargin;
                int y = getPaddingTop() + top + lp.topMargin;
                child.layout(x, y, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
            // Only visible children advance index, so hidden ones leave no holes in the grid.
            index++;
        }
        return columns;
    }
}
