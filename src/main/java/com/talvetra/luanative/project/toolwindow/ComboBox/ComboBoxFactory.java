/*
 * Builds combo box entries for Lua files as ComboBoxFileItem instances, showing the Lua icon only
 * when isEntryFile is true.
 */
package com.talvetra.luanative.project.toolwindow.ComboBox;

import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxFileItem;

public class ComboBoxFactory {

    public static iLuaNativeComboBoxItem getInstance(LuaFileInfo info, boolean isEntryFile) {
        return new ComboBoxFileItem(info, isEntryFile);
    }

}
