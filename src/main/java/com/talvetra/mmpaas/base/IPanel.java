package com.talvetra.mmpaas.base;

import javax.swing.JComponent;

public interface IPanel {

    JComponent getComponent();

    boolean visible();

    int getWidth();

    int getHeight();

    int getX();

    int getY();

    /**
     * 强制设置位置和宽度高度
     * @param x x
     * @param y y
     * @param width width
     * @param height height
     */
    void setSize(int x, int y, int width, int height);
}
