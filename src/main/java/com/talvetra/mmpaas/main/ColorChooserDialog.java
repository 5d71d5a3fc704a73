/*
 * An undecorated frame that pops up a color picker beside a mouse click and hides itself as soon
 * as it loses focus. The constructor builds a JColorChooser that has no preview and a single
 * custom chooser panel, all painted in the theme background. Callers attach a change listener,
 * place and show the frame with showX, and read the current color with getColor. Closing only
 * hides the frame, so one instance can be shown again and again.
 */
package com.talvetra.mmpaas.main;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.colorChoose.ColorChooserPanelX;
import com.talvetra.mmpaas.colorChoose.ColorModelImple;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class ColorChooserDialog extends JFrame implements WindowFocusListener {

    private JColorChooser colorChooser;
    private ColorChooserPanelX chooserPanelX;
    private Context context;

    /**
     * Fixed frame size in pixels; showX also uses these values to offset the popup from the click.
     */
    private int height = 220;
    private int width = 300;

    public ColorChooserDialog() {
        context = Application.getApplicationContext();
        setTitle("");
        //阻止关闭
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setBackground(context.getTheme().backgroundColor);
        this.setSize(new Dimension(width, height));
        //去除关闭上下框
        setUndecorated(true);
        add(createCenterPanel());
        addWindowFocusListener(this);
    }

    protected JComponent createCenterPanel() {
        JPanel dialogPanel = new JPanel(new BorderLayout());
        dialogPanel.setBackground(context.getTheme().backgroundColor);
        // The chooser starts on the panel's background color, which is the theme background.
        colorChooser = new JColorChooser(dialogPanel.getBackground());
        colorChooser.setBackground(context.getTheme().backgroundColor);
        // An empty JPanel replaces the default preview, so no preview swatch is drawn.
        colorChooser.setPreviewPanel(new JPanel());

        chooserPanelX = new ColorChooserPanelX(new ColorModelImple());
        chooserPanelX.setBackground(context.getTheme().backgroundColor);
        // Only the custom panel is installed, which replaces the chooser's built-in tabs.
        colorChooser.setChooserPanels(new AbstractColorChooserPanel[]{chooserPanelX});

        dialogPanel.add(colorChooser, BorderLayout.CENTER);
        return dialogPanel;
    }

    /**
     * Forwards the listener to the custom panel and does nothing if that panel does not exist.
     */
    public void setColorChangeLisntener(ColorChooserPanelX.ColorChangeLisntener colorChangeLisntener){
        if (chooserPanelX!=null){
            chooserPanelX.setColorChangeLisntener(colorChangeLisntener);
        }
    }

    public Color getColor(){
        return colorChooser.getColor();
    }

    /**
     * h is the screen height less a 50-pixel margin. If the popup would reach past h, it moves
     * left of the click and is centered on it vertically; otherwise it is centered on the click
     * horizontally, targetSize below it. Example with h = 1030 and targetSize = 20: a click at y =
     * 900 gives 900 + 20 + 220 = 1140 > 1030, so x drops by 320 and y becomes 790; a click at y =
     * 300 gives x minus 150 and y = 320.
     */
    public void showX(MouseEvent e, Dimension screensize, int targetSize) {
        int h = screensize.height-50;
        Point point = e.getLocationOnScreen();
        if ((point.y + targetSize + height) > h) {
            point.x = point.x - width - targetSize;
            point.y = point.y - height / 2;
        } else {
            point.x = point.x - width / 2;
            point.y += targetSize;
        }
        setLocation(point);
        setVisible(true);
    }

    @Override
    public void windowGainedFocus(WindowEvent windowEvent) {
    }

    /**
     * Losing focus hides the frame, so clicking anywhere else dismisses the picker.
     */
    @Override
    public void windowLostFocus(WindowEvent windowEvent) {
        setVisible(false);
    }
}
