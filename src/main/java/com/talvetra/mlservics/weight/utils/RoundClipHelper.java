/*
 * Builds a closed outline of a width by height box with its own radius for each corner, and uses
 * it to clip a Graphics. Corners are numbered clockwise from top-left, 0 to 3. For each corner the
 * path runs straight to where that corner's curve starts and then curves to where it ends, and
 * closePath adds the final left edge. DrawBorderHelper also uses initPath to stroke the same
 * outline, so a change here moves both the clip and the border.
 */
package com.talvetra.mlservics.weight.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class RoundClipHelper {
    /**
     * Corner count and the required length of every radius array.
     */
    static final int LEN = 4;
    /**
     * How far the quadratic control point is pulled inward, as a share of r, in addRoundCorner.
     */
    private static final float PERCENT = 0.08f;
    /**
     * Distance of the cubic control points from the square corner, as a share of r. They sit 0.55
     * r from each end of the curve, close to the usual cubic quarter-circle approximation.
     */
    private static final float C_PERCENTER = 0.45f;
    private static final boolean USE_CURVE = true;

    /**
     * For a Graphics2D the path is intersected with the current clip; otherwise setClip replaces
     * the clip.
     */
    public static void clip(Graphics g, float[] radius, int width, int height) {
        assetNull(g);
        assetNull(radius);
        checkRadius(radius);

        Path2D clipPath = new Path2D.Float();

        initPath(clipPath, radius, width, height);

        clipPath.closePath();

        if (g instanceof Graphics2D) {
            ((Graphics2D) g).clip(clipPath);
        } else {
            g.setClip(clipPath);
        }
    }

    static void initPath(Path2D path, float[] radius, int width, int height) {
        // Each radius is capped at half the shorter side so that neighbouring curves cannot cross.
        // Example: width 100, height 40 and radius {30, 10, 0, 5} give a cap of 20, so corner 0
        // uses 20 and corner 2, with r 0, is a sharp point at 100, 40.
        float maxR = Math.min(width, height) / 2.0f;
        for (int i = 0; i < LEN; i++) {
            float r = Math.min(radius[i], maxR);
            addRoundCornerCurve(path, i, width, height, r);
        }
    }

    /**
     * Builds the same outline as clip through the same steps, written inline.
     */
    public static void clipByCurve(Graphics g, float[] radius, int width, int height) {
        assetNull(g);
        assetNull(radius);
        checkRadius(radius);

        Path2D clipPath = new Path2D.Float();

        float maxR = Math.min(width, height) / 2.0f;
        for (int i = 0; i < LEN; i++) {
            float r = Math.min(radius[i], maxR);
            addRoundCornerCurve(clipPath, i, width, height, r);
        }

        clipPath.closePath();

        if (g instanceof Graphics2D) {
            ((Graphics2D) g).clip(clipPath);
        } else {
            g.setClip(clipPath);
        }
    }

    /**
     * Quadratic variant: the control point is the square corner moved 0.08 r inward, so the curve
     * bulges closer to the square corner than the cubic one does.
     */
    private static void addRoundCorner(Path2D clipPath, int i, int width, int height, float r) {
        float x = getX(i, width);
        float y = getY(i, height);
        if (r <= 0) {
            if (i == 0) {
                clipPath.moveTo(x, y);
            } else {
                clipPath.lineTo(x, y);
            }
            return;
        }

        float sx = getStartX(i, width, r);
        float sy = getStartY(i, height, r);

        if (i == 0) {
            clipPath.moveTo(sx, sy);
        } else {
            clipPath.lineTo(sx, sy);
        }
        float p = r * PERCENT;
        switch (i) {
            case 0:
                x += p;
                y += p;
                break;
            case 1:
                x -= p;
                y += p;
                break;
            case 2:
                x -= p;
                y -= p;
                break;
            default:
                x += p;
                y -= p;
                break;
        }
        clipPath.quadTo(x, y, getEndX(i, width, r), getEndY(i, height, r));
    }

    private static void addRoundCornerCurve(Path2D clipPath, int i, int width, int height, float r) {
        float x = getX(i, width);
        float y = getY(i, height);
        // A radius of 0 or less adds the corner point itself. Corner 0 starts the path with
        // moveTo, and the others join it with lineTo.
        if (r <= 0) {
            if (i == 0) {
                clipPath.moveTo(x, y);
            } else {
                clipPath.lineTo(x, y);
            }
            return;
        }


        float sx = getStartX(i, width, r);
        float sy = getStartY(i, height, r);

        // Only corner 0 opens the path, so corners must be added in index order 0 to 3.
        if (i == 0) {
            clipPath.moveTo(sx, sy);
        } else {
            clipPath.lineTo(sx, sy);
        }
        float ex = getEndX(i, width, r);
        float ey = getEndY(i, height, r);
        addArc(clipPath, i, x, y, ex, ey, r);
    }

    /**
     * Adds a cubic from the current point to ex, ey with both control points on the corner's two
     * edges, p away from the corner x, y. Example for corner 0 with r 20: from 0,20 through 0,9
     * and 9,0 to 20,0.
     */
    public static void addArc(Path2D path, int i, float x, float y, float ex, float ey, float r) {
        float p = r * C_PERCENTER;
        float x1,y1,x2,y2;
        switch (i) {
            case 0:
                x1 = x;
                y1 = y + p;
                x2 = x + p;
                y2 = y;
                break;
            case 1:
                x1 = x - p;
                y1 = y;
                x2 = x;
                y2 = y + p;
                break;
            case 2:
                x1 = x;
                y1 = y - p;
                x2 = x - p;
                y2 = y;
                break;
            default:
                x1 = x + p;
                y1 = y;
                x2 = x;
                y2 = y - p;
                break;
        }

        path.curveTo(x1, y1, x2, y2, ex, ey);
    }

    /**
     * 开始绘制的位置，第几个圆角
     * 0       1
     * <p>
     * 3       2
     *
     * @param index 第几个圆角
     * @param w     宽度
     * @param r     半径
     * @return 开始绘制的位置
     */
    private static float getStartX(int index, int w, float r) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return w - r;
            case 2:
                return w;
            default:
                return r;
        }
    }

    /**
     * 开始绘制的位置，第几个圆角
     * 0       1
     * <p>
     * 3       2
     *
     * @param index 第几个圆角
     * @param h     高度
     * @param r     半径
     * @return 开始绘制的位置
     */
    private static float getStartY(int index, int h, float r) {
        switch (index) {
            case 0:
                return r;
            case 1:
                return 0;
            case 2:
                return h - r;
            default:
                return h;
        }
    }

    /**
     * 结束绘制的位置，第几个圆角
     * 0       1
     * <p>
     * 3       2
     *
     * @param index 第几个圆角
     * @param r     半径
     * @return 结束绘制的位置
     */
    private static float getEndX(int index, float w, float r) {
        switch (index) {
            case 0:
                return r;
            case 1:
                return w;
            case 2:
                return w - r;
            default:
                return 0;
        }
    }

    /**
     * 结束绘制的位置，第几个圆角
     * 0       1
     * <p>
     * 3       2
     *
     * @param index 第几个圆角
     * @param r     半径
     * @return 结束绘制的位置
     */
    private static float getEndY(int index, float h, float r) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return r;
            case 2:
                return h;
            default:
                return h - r;
        }
    }

    private static float getCenterX(int index, int w, float r) {
        switch (index) {
            case 0:
                return r;
            case 3:
                return r;
            default:
                return w - r;
        }
    }

    private static float getCenterY(int index, int h, float r) {
        switch (index) {
            case 0:
                return 0 + r;
            case 1:
                return r;
            default:
                return h - r;
        }
    }

    private static double getStartAngle(int index) {
        return 90 - index * 90;
    }

    /**
     * X of the square corner itself: 0 for the left corners 0 and 3, w for the right ones.
     */
    private static float getX(int index, float w) {
        switch (index) {
            case 0:
                return 0;
            case 3:
                return 0;
            default:
                return w;
        }
    }

    private static float getY(int index, float h) {
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 0;
            default:
                return h;
        }
    }

    private static void checkRadius(float[] radius) {
        if (radius.length != LEN) {
            throw new IllegalArgumentException("radius must contain 4 number, for TOP-LEFT, TOP-RIGHT, BOTTOM-RIGHT, BOTTOM-LEFT radius");
        }
    }

    private static void assetNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }

}
