/*
 * Actions from the entry file settings view: choosing an entry file with params, forcing a reload,
 * toggling auto sync, and controlling Lua code coverage collection and reports.
 */
package com.talvetra.luanative.project.toolwindow.views;

import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;

public interface iEntryFileSettingListener {

    void didSelected(iLuaNativeComboBoxItem fileItem, String params);

    void didDeselected(iLuaNativeComboBoxItem fileItem);

    void forceReload(String params);

    boolean isAutoSyncOpen();

    void setAutoSync(boolean isOpen);

    void openLuaCodeCoverage(boolean isOpen);

    boolean isOpenLuaCoverage();

    void clearPreviousCoverageResult(boolean isClear);

    boolean isClearPreviousCoverage();

    void generateCoverageReport();

    void generateDetailCoverageReport();
}
