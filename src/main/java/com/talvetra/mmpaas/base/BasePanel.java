/*
 * Base class for the app's panels, built on BaseLifeCyclePanel and implementing IPanel. It keeps
 * the panel's position, size, visibility and edit flag as plain fields. Subclasses supply the
 * Swing component through getComponent and may override build and destroy. Position and size
 * change only through setSize, which writes all four values together.
 */
package com.talvetra.mmpaas.base;

import javax.swing.JComponent;

/**
 * 所有面板的基类：持有 context、生命周期，以及位置、尺寸、是否可见、是否可编辑
 */
public abstract class BasePanel extends BaseLifeCyclePanel implements IPanel {

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    /**
     * Panels start visible; the class has no setter for this, so only subclasses can change it.
     */
    protected boolean visible = true;
    /**
     * Defaults to false, so a panel cannot be edited until setCanEdit(true) is called.
     */
    private boolean canEdit;

    public BasePanel(Context context) {
        super(context);
    }

    /**
     * 创建面板内容，子类按需覆盖
     */
    public void build() {
    }

    /**
     * 释放面板（注销广播等），子类按需覆盖
     */
    public void destroy() {
    }

    @Override
    public abstract JComponent getComponent();

    @Override
    public boolean visible() {
        return visible;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public void setSize(int x, int y, int width, int height) {
        // Stores the values as given, with no check for negative or zero sizes.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean canEdit() {
        return canEdit;
    }
}
