/*
 * Wraps Lua file info as a combo box entry whose identity follows that info, so items with equal
 * file info are equal even after updateFileInfo swaps it. The flag given at construction decides
 * only whether the Lua icon is shown.
 */
package com.talvetra.luanative.project.toolwindow.ComboBox.impl;

import com.talvetra.luanative.project.file.LuaFileInfo;
import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;
import com.talvetra.luanative.util.LuaNativeIconLoader;

import javax.swing.Icon;

public class ComboBoxFileItem implements iLuaNativeComboBoxItem {

    private LuaFileInfo fileInfo;
    private boolean hasIcon;

    public ComboBoxFileItem(LuaFileInfo fileInfo, boolean hasIcon) {
        this.fileInfo = fileInfo;
        this.hasIcon = hasIcon;
    }

    /**
     * Equality and hash code follow the new info, so an item already held in a hash-based
     * collection is then found under its new value.
     */
    public void updateFileInfo(LuaFileInfo info) {
        this.fileInfo = info;
    }

    public LuaFileInfo getFileInfo() {
        return fileInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ComboBoxFileItem)) {
            return false;
        }
        ComboBoxFileItem item = (ComboBoxFileItem) obj;
        return this.fileInfo.equals(item.fileInfo);
    }

    @Override
    public int hashCode() {
        return this.fileInfo.hashCode();
    }

    //iLuaNativeComboBoxItem impl
    @Override
    public Icon getIcon() {
        if (hasIcon) {
            return LuaNativeIconLoader.LuaIcon;
        } else {
            return null;
        }
    }

    @Override
    public String getText() {
        // Two leading spaces indent the path, so a relative path of main.lua is shown as "
        // main.lua".
        return "  " + fileInfo.getRelativeFilePath();
    }
}
