/*
 * Flat arrow button for combo boxes. It fills its bounds with the background and draws a small
 * antialiased downward triangle in the darkShadow color, whatever direction it was given. It is
 * not focusable and prefers a 16×16 size.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * 下拉框的扁平箭头按钮：背景色铺底，箭头用前景色画向下的实心三角
 */
public class DeviceArrowButton extends BasicArrowButton {

    private static final int ARROW_SIZE = 4;

    private final Color arrowColor;

    public DeviceArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
        super(direction, background, shadow, darkShadow, highlight);
        // darkShadow is kept as the arrow color; the superclass also receives it for its own use.
        this.arrowColor = darkShadow;
        setBackground(background);
        setFocusable(false);
    }

    @Override
    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Disabled buttons draw the arrow in a darker shade of the same color.
        g2.setColor(isEnabled() ? arrowColor : arrowColor.darker());
        int cx = w / 2;
        int cy = h / 2;
        //下拉框只用向下的箭头
        int[] xs = {cx - ARROW_SIZE, cx + ARROW_SIZE, cx};
        // At 16×16, cx = cy = 8, so the points are (4,6), (12,6) and (8,10): 8 pixels wide and 4
        // tall. Odd sizes are truncated by integer division.
        int[] ys = {cy - ARROW_SIZE / 2, cy - ARROW_SIZE / 2, cy + ARROW_SIZE / 2};
        g2.fillPolygon(xs, ys, 3);
        g2.dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(16, 16);
    }
}
