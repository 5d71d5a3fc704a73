/*
 * Paints either a saturation/value square for the current hue or a horizontal hue strip, both
 * sampled from ColorPanel. Mouse presses and drags are mapped to 0..1 coordinates, written to
 * ColorPanel, and then repainted. They are also passed on to an optional external MouseAdapter.
 * Each paint rebuilds the whole image pixel by pixel and draws an XOR marker at the current value.
 */
package com.talvetra.mmpaas.colorChoose.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * diagram = true：当前色相下的饱和度(横)/明度(纵)方块；
 * diagram = false：横向色相条。按下、拖动时移动标记并更新 ColorPanel。
 */
public class DiagramComponent extends JComponent {

    private final ColorPanel panel;
    private final boolean diagram;
    /**
     * Reused across paints as long as the component size stays the same.
     */
    private BufferedImage image;

    public DiagramComponent(ColorPanel panel, boolean diagram, MouseAdapter adapter) {
        this.panel = panel;
        this.diagram = diagram;
        setPreferredSize(new Dimension(0, 0)); // 宽高由所在面板的 GridBag ipadx/ipady 决定
        // One handler serves both listener types. Presses and drags update the value before
        // forwarding, while releases are only forwarded. The adapter may be null.
        MouseAdapter handler = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                update(e);
                if (adapter != null) adapter.mousePressed(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                update(e);
                if (adapter != null) adapter.mouseDragged(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (adapter != null) adapter.mouseReleased(e);
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    private void update(MouseEvent e) {
        // Sizes below 2 are rejected because the mapping divides by width - 1 and height - 1.
        if (!isEnabled() || getWidth() < 2 || getHeight() < 2) {
            return;
        }
        // Pixel 0 maps to 0 and pixel width - 1 maps to 1; with width 201, x = 100 gives 0.5.
        // Drags outside the component are clamped to the edge.
        float x = clamp((float) e.getX() / (getWidth() - 1));
        if (diagram) {
            panel.setValue(x, clamp((float) e.getY() / (getHeight() - 1)));
        } else {
            panel.setValue(x);
        }
        repaint();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        if (w < 2 || h < 2) {
            return;
        }
        // The buffer is reallocated only when the size changes.
        if (image == null || image.getWidth() != w || image.getHeight() != h) {
            image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        }
        int[] row = new int[w];
        // Every pixel is asked from ColorPanel on every paint, so paint cost grows with width ×
        // height.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float fx = (float) x / (w - 1);
                row[x] = diagram ? panel.getColor(fx, (float) y / (h - 1)) : panel.getColor(fx);
            }
            image.setRGB(0, y, w, 1, row, 0, w);
        }
        g.drawImage(image, 0, 0, this);

        // XOR drawing keeps the marker visible over any color underneath. setPaintMode below
        // restores normal drawing.
        g.setXORMode(Color.WHITE);
        g.setColor(Color.BLACK);
        if (diagram) {
            int x = Math.round(panel.getValueX() * (w - 1));
            int y = Math.round(panel.getValueY() * (h - 1));
            g.drawLine(x - 6, y, x + 6, y);
            g.drawLine(x, y - 6, x, y + 6);
        } else {
            // The hue marker is two pixels wide, at z and z + 1.
            int z = Math.round(panel.getValueZ() * (w - 1));
            g.drawLine(z, 0, z, h);
            g.drawLine(z + 1, 0, z + 1, h);
        }
        g.setPaintMode();
    }
}
