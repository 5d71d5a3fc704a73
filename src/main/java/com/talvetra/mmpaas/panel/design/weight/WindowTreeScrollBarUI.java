/*
 * Swing scroll bar UI with an 8-pixel preferred size and zero-size arrow buttons. It fills the
 * track with one color and draws the thumb as an inset antialiased rounded rectangle. Colors
 * always come from Theme.dark, whichever theme the rest of the app uses.
 */
package com.talvetra.mmpaas.panel.design.weight;

import com.talvetra.mmpaas.base.Theme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 细长扁平的滚动条：无上下按钮，滑块为主题色
 */
public class WindowTreeScrollBarUI extends BasicScrollBarUI {

    /**
     * The thumb is inset by this many pixels on every side; in an 8-pixel-wide bar it draws 8 -
     * 2×2 = 4 pixels wide.
     */
    private static final int THUMB_MARGIN = 2;

    @Override
    protected void configureScrollBarColors() {
        // Called by BasicScrollBarUI while the UI is installed, and reads the fixed dark theme.
        thumbColor = Theme.dark.scrollThumbColor;
        trackColor = Theme.dark.scrollBarColor;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The same size is used for both orientations; the layout stretches the long axis.
        return new Dimension(8, 8);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return createEmptyButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return createEmptyButton();
    }

    /**
     * Zero preferred, minimum and maximum sizes with no border mean the arrow buttons take up no
     * space, so the track fills the whole bar.
     */
    private JButton createEmptyButton() {
        JButton button = new JButton();
        Dimension zero = new Dimension(0, 0);
        button.setPreferredSize(zero);
        button.setMinimumSize(zero);
        button.setMaximumSize(zero);
        button.setBorder(null);
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        g.setColor(trackColor);
        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // Nothing is drawn when the thumb has no area or the scroll bar is disabled.
        if (thumbBounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        // Draws on a copy so the antialiasing hint does not carry over to the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(thumbColor);
        // Uses 6-pixel corner arcs. With THUMB_MARGIN = 2, a 4-pixel thumb rectangle would come
        // out with zero width, which draws nothing.
        g2.fillRoundRect(thumbBounds.x + THUMB_MARGIN, thumbBounds.y + THUMB_MARGIN,
                thumbBounds.width - THUMB_MARGIN * 2, thumbBounds.height - THUMB_MARGIN * 2, 6, 6);
        g2.dispose();
    }
}
