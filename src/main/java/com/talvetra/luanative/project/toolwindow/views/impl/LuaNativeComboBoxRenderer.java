/*
 * Renders combo box entries so that iLuaNativeComboBoxItem values show their own text and icon,
 * while other values keep the base renderer's default text.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * 下拉框条目：显示 iLuaNativeComboBoxItem 的图标与文字
 */
class LuaNativeComboBoxRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // DefaultListCellRenderer returns itself, a JLabel already set up with selection and focus
        // colors, so the cast holds.
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof iLuaNativeComboBoxItem) {
            iLuaNativeComboBoxItem item = (iLuaNativeComboBoxItem) value;
            label.setText(item.getText());
            label.setIcon(item.getIcon());
        }
        return label;
    }
}
