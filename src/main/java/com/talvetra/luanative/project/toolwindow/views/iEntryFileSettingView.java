/*
 * Lets a presenter add and remove entries in the entry file picker of the settings view.
 */
package com.talvetra.luanative.project.toolwindow.views;

import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;

public interface iEntryFileSettingView {

    void addEntryFile(iLuaNativeComboBoxItem fileItem);

    void removeEntryFile(iLuaNativeComboBoxItem fileItem);
}
