/*
 * Common view of combo box entries: the icon and the text shown for each one.
 */
package com.talvetra.luanative.project.toolwindow.ComboBox;

import javax.swing.Icon;

public interface iLuaNativeComboBoxItem {
    Icon getIcon();
    String getText();
}
