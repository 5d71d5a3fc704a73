/*
 * Draws a rounded outline around a selected area, with one label centred above it and one to its
 * right giving its width and height in dp. Callers pass the area's own bounds to setBounds, which
 * places the three children and then widens the panel so the labels fit in the margin around the
 * area. Children are positioned absolutely, so the owner gives this panel a null layout, as
 * PhoneTouchView does.
 */
package com.talvetra.mmpaas.panel.virtual.view;

import com.talvetra.mlservics.utils.DimenUtil;
import com.talvetra.mmpaas.base.Theme;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ClickView extends JPanel {
    private static final int CLICK_THICKNESS = 1;

    private JLabel widthLabel;
    private JLabel heightLabel;
    private JLabel clickedLabel;

    /**
     * Gap in pixels between the outlined area and each size label; PhoneTouchView offsets its
     * coordinates by it too.
     */
    public static final int SHOW_MARGIN = 2;

    public ClickView(){
        setOpaque(false);
        setBackground(Theme.dark.transparent);

        widthLabel = new JLabel();
        widthLabel.setBackground(Theme.dark.phoneClickColor);
        widthLabel.setOpaque(true);
        widthLabel.setForeground(Theme.dark.phoneShowColor);
        widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
        widthLabel.setVerticalAlignment(SwingConstants.CENTER);

        heightLabel = new JLabel();
        heightLabel.setBackground(Theme.dark.phoneClickColor);
        heightLabel.setOpaque(true);
        heightLabel.setForeground(Theme.dark.phoneShowColor);
        heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        heightLabel.setVerticalAlignment(SwingConstants.CENTER);

        clickedLabel = new JLabel();
        clickedLabel.setBackground(Theme.dark.transparent);
        clickedLabel.setBorder(new LineBorder(Theme.dark.phoneClickColor, CLICK_THICKNESS, true));

        add(widthLabel);
        add(heightLabel);
        add(clickedLabel);
    }

    /**
     * Lets PhoneTouchView hide the size labels while a hover measurement is shown and bring them
     * back afterwards.
     */
    public void setWidthHeightVisible(boolean visible){
        widthLabel.setVisible(visible);
        heightLabel.setVisible(visible);
        revalidate();
        repaint();
    }

    /**
     * Example: setBounds(100,200,80,60) puts the panel at (58,178) with size 164x104. Inside it
     * the outline sits at (42,22), which is back at (100,200) in the parent. The width label goes
     * to (62,0) and the height label to (124,42).
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        int clickX = PhoneTouchView.SIZE_WIDTH + 2;
        int clickY = PhoneTouchView.SIZE_HEIGHT + 2;
        clickedLabel.setBounds(clickX,clickY, width, height);

        // A zero width or height leaves that label's previous position and text untouched.
        if(width > 0){
            widthLabel.setBounds(clickX + width/2 - PhoneTouchView.SIZE_WIDTH/2, 0, PhoneTouchView.SIZE_WIDTH, PhoneTouchView.SIZE_HEIGHT);
            widthLabel.setText(String.valueOf(DimenUtil.pxToDp(width)));
        }
        if(height > 0){
            heightLabel.setBounds(clickX + width + SHOW_MARGIN, clickY + height/2 - PhoneTouchView.SIZE_HEIGHT/2, PhoneTouchView.SIZE_WIDTH, PhoneTouchView.SIZE_HEIGHT);
            heightLabel.setText(String.valueOf(DimenUtil.pxToDp(height)));
        }

        // enlarge the panel so the size labels fit around the clicked area
        super.setBounds(x - PhoneTouchView.SIZE_WIDTH - SHOW_MARGIN,
                y - PhoneTouchView.SIZE_HEIGHT - SHOW_MARGIN,
                width + PhoneTouchView.SIZE_WIDTH*2 + SHOW_MARGIN*2,
                height + PhoneTouchView.SIZE_HEIGHT*2 + SHOW_MARGIN*2);
    }
}
