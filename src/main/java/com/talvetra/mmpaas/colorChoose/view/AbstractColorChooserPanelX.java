/*
 * Abstract base for custom color chooser panels, each made opaque when constructed.
 */
package com.talvetra.mmpaas.colorChoose.view;

import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * 自定义颜色选择面板的基类，作为 JColorChooser 的唯一面板使用
 */
public abstract class AbstractColorChooserPanelX extends AbstractColorChooserPanel {

    public AbstractColorChooserPanelX() {
        setOpaque(true);
    }
}
