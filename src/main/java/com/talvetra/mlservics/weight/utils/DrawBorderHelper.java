/*
 * Strokes a rounded-rectangle border along the same corner outline that RoundClipHelper.initPath
 * builds for clipping. An instance holds radius, color and width from its setters, and
 * draw(Graphics, Component) passes them, with the component's current size, to the static draw.
 */
package com.talvetra.mlservics.weight.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class DrawBorderHelper {
    /**
     * Stands in for a null radius, giving four square corners; one array shared by every instance.
     */
    private static final float[] EMPTY_R = new float[4];
    private float[] radius;
    private Color color;
    private int size;
    public DrawBorderHelper(){

    }

    public void setRadius(float[] radius){
        this.radius = radius;
    }

    public void setBorderColor(Color color){
        this.color = color;
    }

    public void setBorderWidth(int size){
        this.size = size;
    }

    public void draw(Graphics g, Component c){
        // With no color set, nothing is drawn at all.
        if(color != null){
            draw(g, c.getWidth(), c.getHeight(), radius == null ? EMPTY_R : radius, color, size);
        }
    }

    public Color getBorderColor() {
        return color;
    }

    public int getBorderWidth() {
        return size;
    }

    /**
     * Checks g and radius for null before checking the length, and silently does nothing on a
     * non-2D Graphics. It leaves the new stroke and color set on g afterwards. The stroke is
     * centred on a path that runs along the box edges, so about half of its width falls outside
     * 0..w by 0..h.
     */
    public static void draw(Graphics g, int w, int h, float[] radius, Color color, int size){
        assetNull(g);
        assetNull(radius);
        checkRadius(radius);
        if(!(g instanceof Graphics2D)){
            return;
        }
        final Graphics2D g2d = (Graphics2D) g;
        Path2D clipPath = new Path2D.Float();

        RoundClipHelper.initPath(clipPath, radius, w, h);

        clipPath.closePath();
        g2d.setStroke(new BasicStroke(size));
        g2d.setColor(color);
        g2d.draw(clipPath);
    }

    private static void checkRadius(float[] radius) {
        if (radius.length != 4) {
            throw new IllegalArgumentException("radius must contain 4 number, for TOP-LEFT, TOP-RIGHT, BOTTOM-RIGHT, BOTTOM-LEFT radius");
        }
    }

    private static void assetNull(Object o){
        if(o == null){
            throw new NullPointerException();
        }
    }

}
