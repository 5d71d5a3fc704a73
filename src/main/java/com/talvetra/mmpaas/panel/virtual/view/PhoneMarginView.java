/*
 * Draws the distance measurements between two components on this panel, such as the gap between a
 * clicked view and the view under the pointer. setTargetComponent must run first: it turns both
 * components into four corner points each, and it shrinks the clicked component to an inner
 * rectangle before doing so. On every repaint, paintComponent sorts the two rectangles into one of
 * five layouts: one inside the other, stacked vertically, side by side, apart diagonally, or
 * overlapping. It then calls the matching routine, which passes start and end points to
 * ShowMarginLabel for solid dimension lines with pixel-to-dp labels, and to showDottedLine for
 * guide lines.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mmpaas.base.Theme;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 测尺子的显示边距负责的类
 */
public class PhoneMarginView extends JPanel {

    //边距显示框大小
    private int MARGIN_SIZE_WIDTH = 42;
    /**
     * Pixel size of each distance label; ShowMarginLabel centres the label on its line using half
     * of these values (21 by 11).
     */
    private int MARGIN_SIZE_HEIGHT = 22;

    /**
     * Corners of the clicked component's inner rectangle, not of its full bounds; set together in
     * setTargetComponent.
     */
    private Point clickLeftTop;
    private Point clickRightTop;
    private Point clickLeftBottom;
    private Point clickRightBottom;

    /**
     * Corners of the entered component's full bounds, in the same coordinate space as the click
     * corners.
     */
    private Point enterLeftTop;
    private Point enterRightTop;
    private Point enterLeftBottom;
    private Point enterRightBottom;

    /**
     * Inner width and height of the clicked component, which is its size minus 84 and 44.
     */
    private int clickWidth;
    private int clickHeight;

    /**
     * Full width and height of the entered component.
     */
    private int enterWidth;
    private int enterHeight;

    /**
     * paintComponent checks these two for null to tell whether setTargetComponent has run yet.
     */
    private Component clickView;
    private Component enterView;

    /**
     * Half-length of the tick drawn across each end of a dimension line, so each tick is 6 px
     * long.
     */
    private int  separationWidth = 3;

    /**
     * 由外部设置当前要计算边距的view
     */
    public void setTargetComponent(Component clickView, Component enterView) {

        // Null arguments are not handled here: the getWidth calls below would throw. Nothing is
        // repainted either, so the caller must repaint to show the new measurement.
        this.clickView = clickView;
        this.enterView = enterView;

        // The clicked rectangle is inset 42 px on the left and right (40 + 2) and 22 px on the top
        // and bottom (20 + 2). For example, bounds (100, 50, 200, 100) give width 116, height 56,
        // left-top (142, 72) and right-bottom (258, 128).
        clickWidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
        clickHeight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;

        // The x offset 42 and y offset 22 here must stay in step with the 84 and 44 taken off the
        // size above, and with the same offsets repeated in the three show routines.
        clickLeftTop = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);

        clickRightTop = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN + clickWidth,
                clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);

        clickLeftBottom = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN + clickHeight);

        clickRightBottom = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN + clickWidth,
                clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN + clickHeight);

        // Corner points are copied from the entered component's position and size at this call, so
        // later moves of that component are not seen until this method runs again.
        enterLeftTop = new Point(enterView.getX(), enterView.getY());

        enterRightTop = new Point(enterView.getX() + enterView.getWidth(), enterView.getY());

        enterLeftBottom = new Point(enterView.getX(), enterView.getY() + enterView.getHeight());

        enterRightBottom = new Point(enterView.getX() + enterView.getWidth(), enterView.getY() + enterView.getHeight());

        // These sizes are read by setIntersect to find the centre lines of the entered component.
        enterWidth = enterView.getWidth();
        enterHeight = enterView.getHeight();
    }


    /**
     * Each layout test only compares corner coordinates, and the first test that matches wins, so
     * the order of the branches decides which drawing is used when more than one could apply.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Until both views are set, only the normal panel background is painted.
        if (clickView == null || enterView == null) {
            return;
        }

        // Labels from the last paint are removed before new ones are added, so labels never pile
        // up across repaints.
        Graphics2D g2d = (Graphics2D) g;

        this.removeAll();

        // First test: one rectangle lies fully inside the other, with shared edges allowed. Next
        // tests: one view's horizontal range lies within the other's and they are apart vertically
        // (top/bottom); then they are apart horizontally with a vertical range contained
        // (left/right); then one lies wholly beyond a corner of the other (no intersection).
        // Anything left is handled by setIntersect.
        if ((clickLeftTop.x <= enterLeftTop.x && clickLeftTop.y <= enterLeftTop.y && clickRightTop.x >= enterRightTop.x && clickRightTop.y <= enterRightTop.y &&
                clickLeftBottom.x <= enterLeftBottom.x && clickLeftBottom.y >= enterLeftBottom.y && clickRightBottom.x >= enterRightBottom.x && clickRightBottom.y >= enterRightBottom.y) ||
                (enterLeftTop.x <= clickLeftTop.x && enterLeftTop.y <= clickLeftTop.y && enterRightTop.x >= clickRightTop.x && enterRightTop.y <= clickRightTop.y &&
                        enterLeftBottom.x <= clickLeftBottom.x && enterLeftBottom.y >= clickLeftBottom.y && enterRightBottom.x >= clickRightBottom.x && enterRightBottom.y >= clickRightBottom.y)) {
            //展示包含边距
            showContainLabel(g2d);
        } else if ((enterLeftBottom.y <= clickLeftTop.y && enterLeftTop.x >= clickLeftTop.x && enterRightTop.x <= clickRightTop.x) ||
                (clickLeftBottom.y <= enterLeftTop.y && clickLeftTop.x >= enterLeftTop.x && clickRightTop.x <= enterRightTop.x) ||
                (enterLeftTop.y >= clickLeftBottom.y && enterLeftTop.x >= clickLeftTop.x && enterRightTop.x <= clickRightTop.x) ||
                (clickLeftTop.y >= enterLeftBottom.y && clickLeftTop.x >= enterLeftTop.x && clickRightTop.x <= enterRightTop.x)) {
            //展示上下边距
            showTopBottomView(g2d);
        } else if ((enterLeftTop.x >= clickRightTop.x && enterLeftTop.y <= clickLeftTop.y && enterLeftBottom.y >= clickLeftBottom.y) ||
                (clickLeftTop.x >= enterRightTop.x && clickLeftTop.y <= enterLeftTop.y && clickLeftBottom.y >= enterLeftBottom.y) ||
                (enterRightTop.x <= clickLeftTop.x && enterRightTop.y <= clickLeftTop.y && enterLeftBottom.y >= clickLeftBottom.y) ||
                (clickRightTop.x <= enterLeftTop.x && clickRightTop.y <= enterLeftTop.y && clickLeftBottom.y >= enterLeftBottom.y)) {
            //展示左右边距
            showLeftRightLabel(g2d);

        } else if ((enterRightBottom.x <= clickLeftTop.x && enterRightBottom.y <= clickLeftTop.y) ||
                (enterLeftTop.x >= clickRightBottom.x && enterLeftTop.y >= clickRightBottom.y) ||
                (enterRightTop.x <= clickLeftBottom.x && enterRightTop.y >= clickLeftBottom.y) ||
                (enterLeftBottom.x >= clickRightTop.x && enterRightBottom.y <= clickRightTop.y)) {
            //展示不相交边距
            setNoIntersect(g2d);

        } else {
            //展示相交边距
            setIntersect(g2d);

        }
    }

    /**
     * 展示不相交view边距
     */
    private void setNoIntersect(Graphics2D g2d) {

        //获取当前clickView的中心点
        Point clickCenter = new Point(clickLeftTop.x + clickWidth / 2,
                clickLeftTop.y + clickHeight / 2);
        //两坐标之间直线距离的平方，保存到int型变量中
        int topLeftLength = (int) (Math.pow(Math.abs(clickCenter.x - enterLeftTop.x), 2)
                + Math.pow(Math.abs(clickCenter.y - enterLeftTop.y), 2));

        // Squared distances, so the comparison needs no square root. The cast to int drops the
        // fraction, which is zero for whole-pixel coordinates.
        int topRightLength = (int) (Math.pow(Math.abs(clickCenter.x - enterRightTop.x), 2)
                + Math.pow(Math.abs(clickCenter.y - enterRightTop.y), 2));

        int bottomLeftLength = (int) (Math.pow(Math.abs(clickCenter.x - enterLeftBottom.x), 2)
                + Math.pow(Math.abs(clickCenter.y - enterLeftBottom.y), 2));

        int bottomRightLength = (int) (Math.pow(Math.abs(clickCenter.x - enterRightBottom.x), 2)
                + Math.pow(Math.abs(clickCenter.y - enterRightBottom.y), 2));

        //求出四个距离的最小值
        int shortestDistance = Math.min(Math.min(Math.min(topLeftLength, topRightLength), bottomLeftLength), bottomRightLength);
        // On a tie, the first corner in the order top-left, top-right, bottom-left, bottom-right
        // is chosen.
        Point targetPoint = null;
        // Example: centre (200, 100) and an enter view spanning (300, 150) to (360, 190). Top-left
        // has 100² + 50² = 12500, the smallest, so that corner is the target.
        if (shortestDistance == topLeftLength) {
            targetPoint = enterLeftTop;
        } else if (shortestDistance == topRightLength) {
            targetPoint = enterRightTop;
        } else if (shortestDistance == bottomLeftLength) {
            targetPoint = enterLeftBottom;
        } else {
            targetPoint = enterRightBottom;
        }

        //外部点与clickCenter点x的距离
        int width = Math.abs(clickCenter.x - targetPoint.x);
        //外部点与clickCenter点y的距离
        int height = Math.abs(clickCenter.y - targetPoint.y);
        //垂直线距离
        int hx1 = clickCenter.x;
        // The vertical line starts at the clicked edge that faces the corner (bottom if the corner
        // is lower, else top) and runs down the centre x to the corner's y. In the example it runs
        // from (200, 128) to (200, 150).
        int hy1 = targetPoint.y > clickCenter.y ? clickLeftBottom.y : clickLeftTop.y;
        // Only the end y differs from the start, so ShowMarginLabel treats this as a vertical
        // line.
        int hx2 = clickCenter.x;
        int hy2 = targetPoint.y;
        // When the corner's y equals the chosen edge, start and end are the same point and
        // ShowMarginLabel draws nothing.
        ShowMarginLabel(g2d, hx1, hy1, hx2, hy2);

        //水平横行距离
        int vx1 = targetPoint.x > clickCenter.x ? clickRightTop.x : clickLeftTop.x;
        // The horizontal line is built the same way: from the facing side edge along the centre y
        // to the corner's x.
        int vy1 = clickCenter.y;
        int vx2 = targetPoint.x;
        int vy2 = clickCenter.y;
        // If the target x equals clickCenter.x, the end points below collapse onto the centre
        // lines, yet the dotted lines are still drawn.
        ShowMarginLabel(g2d, vx1, vy1, vx2, vy2);

        // Moving width px toward the centre ends exactly at clickCenter.x. This dotted line joins
        // the corner to the far end of the vertical measurement.
        showDottedLine(g2d, targetPoint.x, targetPoint.y, (targetPoint.x < clickCenter.x ? targetPoint.x + width : targetPoint.x - width), targetPoint.y);
        // Moving height px toward the centre ends at clickCenter.y, joining the corner to the far
        // end of the horizontal measurement.
        showDottedLine(g2d, targetPoint.x, targetPoint.y, targetPoint.x, (targetPoint.y > clickCenter.y ? targetPoint.y - height : targetPoint.y + height));

    }

    /**
     * Returns a new opaque, centred label on each call. The caller positions it and adds it to
     * this panel.
     */
    private JLabel getLabel() {
        JLabel label = new JLabel();
        label.setBackground(Theme.dark.phoneClickColor);
        label.setOpaque(true);
        label.setForeground(Theme.dark.phoneShowColor);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        return label;
    }

    /**
     * 展示边距
     *
     * @param x1  起始点x
     * @param y1  起始点y
     * @param x2  终点x
     * @param y2  终点y
     */
    private void ShowMarginLabel(Graphics2D g2d, int x1, int y1, int x2, int y2) {
        // Zero-length measurements are skipped, so edges that touch get no line and no label.
        if (y1 == y2 && x2 == x1) {
            //起始点与终点在同一横坐标与纵坐标 中 则定义其不需要展示边距
            return;
        }

        // Only the colour is set here. The stroke stays whatever was last set on g2d, including
        // the dashed stroke from showDottedLine.
        g2d.setColor(Theme.dark.phoneLinkLineColor);

        // Horizontal case: a vertical tick at each end, then the line. When y1 and x1 both differ
        // from y2 and x2, neither branch runs and nothing is drawn.
        if (y1 == y2) {
            if (x2 > x1) {
                g2d.drawLine(x1, y1 - separationWidth, x1, y1 + separationWidth);
            } else {
                g2d.drawLine(x1, y1 - separationWidth, x1, y1 + separationWidth);
            }

            // Drawn between the two ticks so both ends are marked at the same y.
            g2d.drawLine(x1, y1, x2, y2);

            if (x2 > x1) {
                g2d.drawLine(x2, y2 - separationWidth, x2, y2 + separationWidth);
            } else {
                g2d.drawLine(x2, y2 - separationWidth, x2, y2 + separationWidth);
            }

            // Placed just below the line, centred on its midpoint. For x1 = 100, x2 = 160, y = 50
            // the bounds are (109, 52, 42, 22).
            JLabel label = getLabel();
            label.setBounds((x1 + x2) / 2 - MARGIN_SIZE_WIDTH / 2, y1 + 2, MARGIN_SIZE_WIDTH, MARGIN_SIZE_HEIGHT);
            // The text is the absolute pixel length converted by DimenUtil.pxToDp, so the order of
            // the end points does not matter.
            label.setText(String.valueOf(DimenUtil.pxToDp(Math.abs(x2 - x1))));
            add(label);

        }

        // Vertical case, mirrored: horizontal ticks at each end, and a label to the right of the
        // line.
        if (x1 == x2) {

            if (y2 > y1) {
                g2d.drawLine(x1 - separationWidth, y1, x1 + separationWidth, y1);
            } else {
                g2d.drawLine(x1 - separationWidth, y1, x1 + separationWidth, y1);
            }
            g2d.drawLine(x1, y1, x2, y2);

            if (y2 > y1) {
                g2d.drawLine(x2 - separationWidth, y2, x2 + separationWidth, y2);
            } else {
                g2d.drawLine(x2 - separationWidth, y2, x2 + separationWidth, y2);
            }

            JLabel label = getLabel();
            // Placed 2 px right of the line and centred on its vertical midpoint.
            label.setBounds(x1 + 2, (y1 + y2) / 2 - MARGIN_SIZE_HEIGHT / 2, MARGIN_SIZE_WIDTH, MARGIN_SIZE_HEIGHT);
            label.setText(String.valueOf(DimenUtil.pxToDp(Math.abs(y2 - y1))));
            add(label);
        }
    }

    /**
     * 展示虚线
     */
    private void showDottedLine(Graphics2D g2d, int x1, int y1, int x2, int y2) {
        // Dash pattern and its phase for BasicStroke; the stroke is 1 px wide with butt caps.
        float[] dash1 = {2f, 0f, 2f};

        BasicStroke bs1 = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1.0f, dash1, 2f);
        // The stroke is left on g2d after this call, so any later drawing with the same Graphics2D
        // uses it.
        g2d.setStroke(bs1);
        g2d.setColor(Theme.dark.phoneDottedLineColor);
        g2d.drawLine(x1, y1, x2, y2);
    }

    /**
     * view包含展示边距
     */
    private void showContainLabel(Graphics2D g2d) {

        // Only the areas decide which rectangle is the inner one; the containment itself was
        // already tested in paintComponent.
        int clickArea = clickHeight * clickWidth;
        int enterArea = enterHeight * enterWidth;

        Point sourcePoint, targetPoint;
        int swidth, sheight;
        int twidth, theight;

        // Equal areas fall to the else branch, which treats the clicked view as the inner one.
        if (clickArea > enterArea) {
            //enterView包含在clickView中  enterView边距与clickView的边框完成显示
            sourcePoint = new Point(enterView.getX(), enterView.getY());
            // This rebuilds the clicked inner rectangle with the same 42/22 inset and 84/44 shrink
            // used in setTargetComponent.
            targetPoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);

            swidth = enterView.getWidth();
            sheight = enterView.getHeight();

            twidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            theight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;
        } else {
            //clickView包含在enterView中  clickView边距与enterView的边框完成显示
            sourcePoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);
            targetPoint = new Point(enterView.getX(), enterView.getY());

            // In this branch the inner clicked rectangle becomes the source, and the enter bounds
            // are the outer target.
            swidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            sheight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;

            twidth = enterView.getWidth();
            theight = enterView.getHeight();
        }

        //求得较小view的中心点
        Point centerPoint = new Point(sourcePoint.x + swidth / 2, sourcePoint.y + sheight / 2);

        //起始点默认到上方的边距
        int spx1 = centerPoint.x;
        // All four margins run from an edge of the inner rectangle to the same edge of the outer
        // one. Top and bottom lines run at the inner centre x; left and right lines run at the
        // inner centre y.
        int spy1 = sourcePoint.y;

        int epx2 = centerPoint.x;
        int epy2 = targetPoint.y;

        ShowMarginLabel(g2d, spx1, spy1, epx2, epy2);

        //起始点到左边边距
        int spx12 = sourcePoint.x;
        int spy12 = centerPoint.y;

        // Example: inner left 150 and outer left 100 give a line from 150 to 100 labelled
        // pxToDp(50).
        int epx22 = targetPoint.x;
        int epy22 = centerPoint.y;

        ShowMarginLabel(g2d, spx12, spy12, epx22, epy22);

        //起始点到右边
        int spx13 = sourcePoint.x + swidth;
        int spy13 = centerPoint.y;

        // Right edges are found as origin plus width, so the outer right edge here is
        // targetPoint.x + twidth.
        int epx23 = targetPoint.x + twidth;
        int epy23 = centerPoint.y;

        ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

        //起始点到下边距
        int spx14 = centerPoint.x;
        int spy14 = sourcePoint.y + sheight;

        int epx24 = centerPoint.x;
        // For the bottom margin the source bottom is at or above the target bottom, so the line
        // goes down from the inner bottom edge.
        int epy24 = targetPoint.y + theight;

        ShowMarginLabel(g2d, spx14, spy14, epx24, epy24);
    }

    /**
     * 展示左右的边距
     */
    private void showLeftRightLabel(Graphics2D g2d) {
        // In this layout the views are beside each other. Top and bottom edges are compared along
        // the source's centre x, and one side gap is shown between the facing edges.
        Point sourcePoint, targetPoint;

        int swidth, sheight;
        int twidth, theight;

        // The entered view is the source when its vertical range lies inside the clicked inner
        // range; otherwise the clicked view is the source.
        if (clickLeftTop.y <= enterLeftTop.y && clickLeftBottom.y >= enterLeftBottom.y) {
            //enterView的纵向范围在clickView之内  enterView边距与clickView的边框完成显示
            sourcePoint = new Point(enterView.getX(), enterView.getY());
            targetPoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);

            swidth = enterView.getWidth();
            sheight = enterView.getHeight();

            twidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            theight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;
        } else {
            //clickView边距与enterView的边框完成显示
            sourcePoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);
            targetPoint = new Point(enterView.getX(), enterView.getY());

            swidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            sheight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;

            twidth = enterView.getWidth();
            theight = enterView.getHeight();

        }

        //求得起始view的中心点
        Point centerPoint = new Point(sourcePoint.x + swidth / 2, sourcePoint.y + sheight / 2);

        //起始点默认到上方的边距
        int spx1 = centerPoint.x;
        // Top margin: a vertical line from the source's top to the target's top, at the source's
        // centre x.
        int spy1 = sourcePoint.y;

        int epx2 = centerPoint.x;
        int epy2 = targetPoint.y;

        ShowMarginLabel(g2d, spx1, spy1, epx2, epy2);

        //起始点到下边距
        int spx14 = centerPoint.x;
        // Bottom margin: source bottom to target bottom, at the same x.
        int spy14 = sourcePoint.y + sheight;

        int epx24 = centerPoint.x;
        int epy24 = targetPoint.y + theight;

        ShowMarginLabel(g2d, spx14, spy14, epx24, epy24);

        //判断是与左间距还是右间距
        if (sourcePoint.x > targetPoint.x) {
            //展示左边距
            int spx13 = sourcePoint.x;
            int spy13 = centerPoint.y;

            // The source lies right of the target, so the gap runs from the source's left edge to
            // the target's right edge along the source centre y.
            int epx23 = targetPoint.x + twidth;
            int epy23 = centerPoint.y;

            ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

            //不相同则绘制虚线
            if (sourcePoint.y != targetPoint.y) {
                // The guide extends the target's top edge out to the end of the top margin line,
                // so the measured edge is visible. It is skipped when the tops line up, because
                // then that line has zero length.
                showDottedLine(g2d, epx2, epy2, targetPoint.x + twidth, targetPoint.y);
            }

            // Same for the bottom edges: a guide is drawn only when they differ.
            if ((sourcePoint.y + sheight) != (targetPoint.y + theight)) {
                showDottedLine(g2d, epx24, epy24, targetPoint.x + twidth, targetPoint.y + theight);
            }

        } else {
            //展示右边距
            int spx13 = sourcePoint.x + swidth;
            int spy13 = centerPoint.y;

            // The source lies left of the target, or they share a left x, so the gap runs from the
            // source's right edge to the target's left edge.
            int epx23 = targetPoint.x;
            int epy23 = centerPoint.y;

            ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

            //不相同则绘制虚线
            if (sourcePoint.y != targetPoint.y) {
                // Guides here run to the target's left corners, the side facing the source.
                showDottedLine(g2d, epx2, epy2, targetPoint.x, targetPoint.y);
            }

            if ((sourcePoint.y + sheight) != (targetPoint.y + theight)) {
                showDottedLine(g2d, epx24, epy24, targetPoint.x, targetPoint.y + theight);
            }
        }
    }

    /**
     * 展示上下的边距
     * 满足情况
     * 一个view left / right 在另一个view之间
     */
    private void showTopBottomView(Graphics2D g2d) {
        // In this layout the views are stacked. Left and right edges are compared along the
        // source's centre y, and one vertical gap is shown between the facing edges.
        Point sourcePoint, targetPoint;
        int swidth, sheight;
        int twidth, theight;

        // The entered view is the source when its horizontal range lies inside the clicked inner
        // range; otherwise the clicked view is the source.
        if (clickLeftTop.x <= enterLeftTop.x && clickRightTop.x >= enterRightTop.x) {
            //enterView的横向范围在clickView之内  enterView边距与clickView的边框完成显示
            sourcePoint = new Point(enterView.getX(), enterView.getY());
            targetPoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);

            swidth = enterView.getWidth();
            sheight = enterView.getHeight();

            twidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            theight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;
        } else {
            //clickView边距与enterView的边框完成显示
            sourcePoint = new Point(clickView.getX() + PhoneTouchView.SIZE_WIDTH + ClickView.SHOW_MARGIN,
                    clickView.getY() + PhoneTouchView.SIZE_HEIGHT + ClickView.SHOW_MARGIN);
            targetPoint = new Point(enterView.getX(), enterView.getY());

            swidth = clickView.getWidth() - PhoneTouchView.SIZE_WIDTH * 2 - ClickView.SHOW_MARGIN * 2;
            sheight = clickView.getHeight() - PhoneTouchView.SIZE_HEIGHT * 2 - ClickView.SHOW_MARGIN * 2;

            twidth = enterView.getWidth();
            theight = enterView.getHeight();

        }
        //求得起始view的中心点
        Point centerPoint = new Point(sourcePoint.x + swidth / 2, sourcePoint.y + sheight / 2);

        //起始点到左边边距
        int spx12 = sourcePoint.x;
        // Left margin: a horizontal line from the source's left to the target's left, at the
        // source's centre y.
        int spy12 = centerPoint.y;

        int epx22 = targetPoint.x;
        int epy22 = centerPoint.y;

        ShowMarginLabel(g2d, spx12, spy12, epx22, epy22);

        //起始点到右边
        int spx13 = sourcePoint.x + swidth;
        int spy13 = centerPoint.y;

        // Right margin: source right edge to target right edge.
        int epx23 = targetPoint.x + twidth;
        int epy23 = centerPoint.y;

        ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

        //判断上下展示哪个
        if (sourcePoint.y < targetPoint.y) {
            //展示底部
            //起始点到下边距
            int spx14 = centerPoint.x;
            // The source is above the target (smaller y), so the gap runs from the source's bottom
            // down to the target's top.
            int spy14 = sourcePoint.y + sheight;

            int epx24 = centerPoint.x;
            // The line ends at the target's top edge; the dotted guides below run along that edge.
            int epy24 = targetPoint.y;

            ShowMarginLabel(g2d, spx14, spy14, epx24, epy24);

            //不相等则绘制虚线
            if (sourcePoint.x != targetPoint.x) {
                // This guide joins the end of the left margin line to the target's top-left
                // corner. It is drawn only when the left edges differ.
                showDottedLine(g2d, epx22, epy22, targetPoint.x, targetPoint.y);
            }

            if ((sourcePoint.x + swidth) != (targetPoint.x + twidth)) {
                showDottedLine(g2d, epx23, epy23, targetPoint.x + twidth, targetPoint.y);
            }

        } else {
            //展示上面
            int spx14 = centerPoint.x;
            // The source is level with or below the target, so the gap runs from the source's top
            // up to the target's bottom edge.
            int spy14 = sourcePoint.y;

            int epx24 = centerPoint.x;
            // The end point is the target's bottom edge, found as origin plus height.
            int epy24 = targetPoint.y + theight;

            ShowMarginLabel(g2d, spx14, spy14, epx24, epy24);

            if (sourcePoint.x != targetPoint.x) {
                // Guides here run to the target's bottom corners, the edge facing the source.
                showDottedLine(g2d, epx22, epy22, targetPoint.x, targetPoint.y + theight);
            }

            if ((sourcePoint.x + swidth) != (targetPoint.x + twidth)) {
                showDottedLine(g2d, epx23, epy23, targetPoint.x + twidth, targetPoint.y + theight);
            }

        }


    }

    /**
     * 展示相交view边距
     */
    private void setIntersect(Graphics2D g2d) {
        //按两个view的相对位置分四种交叉情况分别展示
        if ((enterRightBottom.x >= clickLeftTop.x && enterRightBottom.y <= clickLeftTop.y && enterRightBottom.x <= clickRightTop.x) ||
                (enterRightTop.x >= clickLeftBottom.x && enterLeftTop.y >= clickLeftBottom.y && enterRightTop.x <= clickRightBottom.x)) {
            /**
             * enter至clickView right间距
             */
            int spx15 = enterRightTop.x;
            // First case: the entered view's right x falls within the clicked x range, with the
            // view above the clicked top or below its bottom. This line measures from the entered
            // right edge to the clicked right edge, along the entered centre y.
            int spy15 = enterLeftTop.y + enterHeight / 2;

            // clickLeftTop.x + clickWidth is the clicked right edge, the same value as
            // clickRightTop.x.
            int epx25 = clickLeftTop.x + clickWidth;
            int epy25 = enterLeftTop.y + enterHeight / 2;

            ShowMarginLabel(g2d, spx15, spy15, epx25, epy25);

            /**
             * clickView至enterView left
             */
            int spx16 = clickLeftTop.x;
            // Second line: clicked left edge to entered left edge, along the clicked centre y.
            int spy16 = clickLeftTop.y + clickHeight / 2;

            int epx26 = enterLeftTop.x;
            int epy26 = clickLeftTop.y + clickHeight / 2;

            ShowMarginLabel(g2d, spx16, spy16, epx26, epy26);

            //展示的是enterView的还是clickView的bottom
            if (enterLeftBottom.y <= clickLeftTop.y) {
                /**
                 * enterView bottom 至 clickView top
                 */
                int spx13 = enterRightBottom.x - (enterRightBottom.x - clickLeftTop.x) / 2;
                // The vertical gap is drawn halfway across the shared x range. For entered right
                // 200 and clicked left 150, x = 200 − 25 = 175.
                int spy13 = enterRightBottom.y;

                int epx23 = enterRightBottom.x - (enterRightBottom.x - clickLeftTop.x) / 2;
                int epy23 = clickLeftTop.y;

                ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

                //显示其它线的位置
                //取不同边
                showDottedLine(g2d, epx25, epy25, clickRightTop.x, clickRightTop.y);
                // Guides join the two horizontal lines to the corners they measure: the clicked
                // right-top corner and the entered left-bottom corner.
                showDottedLine(g2d, epx26, epy26, enterLeftBottom.x, enterLeftBottom.y);

            } else {
                /**
                 * enterView 至 clickView bottom
                 */
                int spx13 = enterRightBottom.x - (enterRightBottom.x - clickLeftTop.x) / 2;
                // The entered view is not above the clicked top, so the vertical line runs from
                // the entered top to the clicked bottom.
                int spy13 = enterRightTop.y;

                int epx23 = enterRightBottom.x - (enterRightBottom.x - clickLeftTop.x) / 2;
                int epy23 = clickLeftBottom.y;

                ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

                //显示其它线的位置
                //取不同边
                showDottedLine(g2d, epx25, epy25, clickRightBottom.x, clickRightBottom.y);
                showDottedLine(g2d, epx26, epy26, enterLeftTop.x, enterLeftTop.y);
            }

        } else if ((clickRightBottom.x >= enterLeftTop.x && clickRightBottom.y <= enterLeftTop.y && clickRightBottom.x <= enterRightTop.x) ||
                (clickRightTop.x >= enterLeftBottom.x && clickLeftTop.y >= enterLeftBottom.y && clickRightTop.x <= enterRightBottom.x)) {

            /**
             * clickView至enterView right间距
             */
            int spx15 = clickRightTop.x;
            // Second case, mirrored: the clicked right x falls within the entered x range. The
            // measurements are swapped between the two views.
            int spy15 = clickLeftTop.y + clickHeight / 2;

            int epx25 = enterRightTop.x;
            int epy25 = clickLeftTop.y + clickHeight / 2;

            ShowMarginLabel(g2d, spx15, spy15, epx25, epy25);

            /**
             * enterView至clickView left
             */
            int spx16 = enterLeftTop.x;
            int spy16 = enterLeftTop.y + enterHeight / 2;

            int epx26 = clickLeftTop.x;
            int epy26 = enterLeftTop.y + enterHeight / 2;

            ShowMarginLabel(g2d, spx16, spy16, epx26, epy26);

            //展示的是enterView的还是clickView的bottom
            if (clickLeftBottom.y <= enterLeftTop.y) {
                /**
                 * clickView bottom 至 enterView top
                 */
                int spx13 = clickRightBottom.x - (clickRightBottom.x - enterLeftTop.x) / 2;
                // Halfway between the clicked right edge and the entered left edge, from the
                // clicked bottom to the entered top.
                int spy13 = clickRightBottom.y;

                int epx23 = clickRightBottom.x - (clickRightBottom.x - enterLeftTop.x) / 2;
                int epy23 = enterLeftTop.y;

                ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

                //显示其它线的位置
                //取不同边
                showDottedLine(g2d, epx25, epy25, enterRightTop.x, enterRightTop.y);
                showDottedLine(g2d, epx26, epy26, clickLeftBottom.x, clickLeftBottom.y);

            } else {
                /**
                 * enterView 至 clickView top
                 */
                int spx13 = clickRightBottom.x - (clickRightBottom.x - enterLeftTop.x) / 2;
                // Otherwise the line runs from the clicked top to the entered bottom at the same
                // x.
                int spy13 = clickRightTop.y;

                int epx23 = clickRightBottom.x - (clickRightBottom.x - enterLeftTop.x) / 2;
                int epy23 = enterLeftBottom.y;

                ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

                //显示其它线的位置
                //取不同边
                showDottedLine(g2d, epx25, epy25, enterRightBottom.x, enterRightBottom.y);
                showDottedLine(g2d, epx26, epy26, clickLeftTop.x, clickLeftTop.y);
            }

        } else if ((enterRightBottom.x <= clickLeftTop.x && enterRightBottom.y >= clickLeftTop.y && enterLeftBottom.y <= clickLeftBottom.y) ||
                (enterLeftBottom.x >= clickRightTop.x && enterLeftBottom.y >= clickRightTop.y && enterLeftBottom.y <= clickRightBottom.y)) {

            /**
             * clickView 至 enterView top
             */
            int spx13 = clickLeftTop.x + clickWidth / 2;
            // Third case: the entered view sits beside the clicked one, with its bottom inside the
            // clicked vertical range. Vertical gaps are taken along each view's own centre x.
            int spy13 = clickLeftTop.y;

            int epx23 = clickLeftTop.x + clickWidth / 2;
            int epy23 = enterLeftTop.y;

            ShowMarginLabel(g2d, spx13, spy13, epx23, epy23);

            /**
             * enterView 至 clickView bottom
             */
            int spx14 = enterLeftBottom.x + enterWidth / 2;
            // Entered bottom to clicked bottom, at the entered view's centre x.
            int spy14 = enterLeftBottom.y;

            int epx24 = enterLeftBottom.x + enterWidth / 2;
            int epy24 = clickLeftBottom.y;

            ShowMarginLabel(g2d, spx14, spy14, epx24, epy24);

            //判断是哪一个结点
            if (enterRightTop.x <= clickLeftBottom.x) {
                /**
                 * enter 到 clickView left边距
                 */
                int spx15 = enterRightTop.x;
                // The horizontal gap is placed halfway down the shared y range between the entered
                // bottom and the clicked top.
                int spy15 = enterRightBottom.y - (enterRightBottom.y - clickLeftTop.y) / 2;

                int epx25 = clickLeftTop.x;
                int epy25 = enterRightBottom.y - (enterRightBottom.y - clickLeftTop.y) / 2;

                ShowMarginLabel(g2d, spx15, spy15, epx25, epy25);

                //显示其它
                showDottedLine(g2d, epx23, epy23, enterRightTop.x, enterRightTop.y);
                showDottedLine(g2d, epx24, epy24, clickLeftBottom.x, clickLeftBottom.y);
            } else {

                /**
                 * enterView left 到 clickView right距离
                 */
                int spx15 = enterLeftTop.x;
                // In this branch the entered view lies to the right, so its left edge is measured
                // against the clicked right edge.
                int spy15 = enterRightBottom.y - (enterRightBottom.y - clickLeftTop.y) / 2;

                int epx25 = clickRightTop.x;
                int epy25 = enterRightBottom.y - (enterRightBottom.y - clickLeftTop.y) / 2;

                ShowMarginLabel(g2d, spx15, spy15, epx25, epy25);

                //显示其它
                showDottedLine(g2d, epx23, epy23, enterLeftTop.x, enterLeftTop.y);
                showDottedLine(g2d, epx24, epy24, clickRightBottom.x, clickRightBottom.y);
            }

        } else if ((clickRightBottom.x <= enterLeftTop.x && clickRightBottom.y >= enterLeftTop.y && clickLeftBottom.y <= enterLeftBottom.y) ||
                (clickLeftBottom.x >= enterRightTop.x && clickLeftBottom.y >= enterRightTop.y && clickLeftBottom.y <= enterRightBottom.y)) {

            /**
             * enter view 到 clickView top
             */
            int spx2 = enterLeftTop.x + enterWidth / 2;
            // Fourth case, with the roles of the third swapped: the clicked view sits beside the
            // entered one. If none of the four cases match, nothing is drawn for this overlap.
            int spy2 = enterLeftTop.y;

            int epx2 = enterLeftTop.x + enterWidth / 2;
            int epy2 = clickLeftTop.y;

            ShowMarginLabel(g2d, spx2, spy2, epx2, epy2);

            /**
             * clickView 到 enterView bottom
             */
            int spx3 = clickLeftBottom.x + clickWidth / 2;
            int spy3 = clickLeftBottom.y;

            int epx3 = clickLeftBottom.x + clickWidth / 2;
            int epy3 = enterLeftBottom.y;

            ShowMarginLabel(g2d, spx3, spy3, epx3, epy3);

            //判断是哪一个点
            if (clickRightTop.x <= enterLeftBottom.x) {
                /**
                 * clickView 至 enterView left距离
                 */
                int spx4 = clickRightTop.x;
                // Halfway between the clicked bottom and the entered top, from the clicked right
                // edge to the entered left edge.
                int spy4 = clickRightBottom.y - (clickRightBottom.y - enterLeftTop.y) / 2;

                int epx4 = enterLeftTop.x;
                int epy4 = clickRightBottom.y - (clickRightBottom.y - enterLeftTop.y) / 2;

                ShowMarginLabel(g2d, spx4, spy4, epx4, epy4);

                //显示其它
                showDottedLine(g2d, epx2, epy2, clickRightTop.x, clickRightTop.y);
                showDottedLine(g2d, epx3, epy3, enterLeftBottom.x, enterLeftBottom.y);
            } else {
                /**
                 * clickView left 到 enterView right距离
                 */
                int spx4 = clickLeftTop.x;
                // The clicked view lies to the right here, so its left edge is measured to the
                // entered right edge.
                int spy4 = clickRightBottom.y - (clickRightBottom.y - enterLeftTop.y) / 2;

                int epx4 = enterRightTop.x;
                int epy4 = clickRightBottom.y - (clickRightBottom.y - enterLeftTop.y) / 2;

                ShowMarginLabel(g2d, spx4, spy4, epx4, epy4);

                //显示其它
                showDottedLine(g2d, epx2, epy2, clickLeftTop.x, clickLeftTop.y);
                showDottedLine(g2d, epx3, epy3, enterRightBottom.x, enterRightBottom.y);
            }
        }
    }
}
