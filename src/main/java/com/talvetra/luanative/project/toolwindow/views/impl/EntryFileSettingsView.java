/*
 * Builds the entry file form: a file combo box seeded with a placeholder, a params field,
 * auto-sync and coverage check boxes, and sync and report buttons, each forwarding to
 * iEntryFileSettingListener. A file selection is reported with the params typed at that moment,
 * and Enter in the params field re-reports the current file with the new params. The coverage
 * boxes are loaded from the listener by entryFileIsUpdated under the silent flag, which also mutes
 * file selection events.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;
import com.talvetra.luanative.project.toolwindow.views.iEntryFileSettingListener;
import com.talvetra.luanative.project.toolwindow.views.iEntryFileSettingView;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Entry File" 页：选择入口文件及其参数、自动同步、强制同步与代码覆盖率
 */
public class EntryFileSettingsView implements iEntryFileSettingView {

    private iEntryFileSettingListener listener;

    private DefaultComboBoxModel<iLuaNativeComboBoxItem> fileModel = new DefaultComboBoxModel<>();
    private JComboBox<iLuaNativeComboBoxItem> fileComboBox;
    private JTextField paramsField;
    private JCheckBox autoSyncCheckBox;
    private JCheckBox coverageCheckBox;
    private JCheckBox clearCoverageCheckBox;

    /**
     * 未选择入口文件时的占位条目
     */
    private final iLuaNativeComboBoxItem noneItem = new iLuaNativeComboBoxItem() {
        @Override
        public Icon getIcon() {
            return null;
        }

        @Override
        public String getText() {
            return "  未选择入口文件";
        }
    };

    private boolean silent;

    public EntryFileSettingsView(iEntryFileSettingListener listener) {
        this.listener = listener;
    }

    public JComponent init() {
        fileModel.addElement(noneItem);
        fileComboBox = new JComboBox<>(fileModel);
        fileComboBox.setRenderer(new LuaNativeComboBoxRenderer());
        fileComboBox.addItemListener(e -> {
            iLuaNativeComboBoxItem item = (iLuaNativeComboBoxItem) e.getItem();
            // Picking the placeholder still reports the deselect of the file it replaces;
            // switching between files reports the old file's DESELECTED before the new file's
            // SELECTED.
            if (silent || item == noneItem) {
                return;
            }
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Params are read when the event fires, so text typed beforehand goes with the new
                // selection.
                listener.didSelected(item, getParams());
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                listener.didDeselected(item);
            }
        });

        paramsField = new JTextField();
        // 回车时按新参数重新选中当前入口文件
        paramsField.addActionListener(e -> {
            iLuaNativeComboBoxItem item = (iLuaNativeComboBoxItem) fileModel.getSelectedItem();
            if (item != null && item != noneItem) {
                listener.didSelected(item, getParams());
            }
        });

        // Starts from the listener's state; there is no silent guard here, so every click is
        // forwarded.
        autoSyncCheckBox = new JCheckBox("自动同步 (Auto Sync)", listener.isAutoSyncOpen());
        autoSyncCheckBox.addActionListener(e -> listener.setAutoSync(autoSyncCheckBox.isSelected()));

        JButton forceSyncButton = new JButton("强制同步 (Force Sync)");
        // Force sync sends the current params whether or not a file is selected.
        forceSyncButton.addActionListener(e -> listener.forceReload(getParams()));

        coverageCheckBox = new JCheckBox("开启代码覆盖率");
        coverageCheckBox.addActionListener(e -> {
            if (!silent) {
                listener.openLuaCodeCoverage(coverageCheckBox.isSelected());
            }
        });
        clearCoverageCheckBox = new JCheckBox("清除上次覆盖率结果");
        clearCoverageCheckBox.addActionListener(e -> {
            if (!silent) {
                listener.clearPreviousCoverageResult(clearCoverageCheckBox.isSelected());
            }
        });

        JButton summaryButton = new JButton("覆盖率概要 (Coverage Summary)");
        summaryButton.addActionListener(e -> listener.generateCoverageReport());
        JButton detailButton = new JButton("详细覆盖率 (Detail Coverage)");
        detailButton.addActionListener(e -> listener.generateDetailCoverageReport());

        JPanel content = new JPanel(new GridLayout(0, 1, 0, 4));
        content.add(new JLabel("入口文件"));
        content.add(fileComboBox);
        content.add(new JLabel("参数 (Params)"));
        content.add(paramsField);
        content.add(autoSyncCheckBox);
        content.add(forceSyncButton);
        content.add(coverageCheckBox);
        content.add(clearCoverageCheckBox);
        content.add(summaryButton);
        content.add(detailButton);

        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        root.add(content, BorderLayout.NORTH);
        // Must come after the check boxes are created, because it sets them.
        entryFileIsUpdated();
        return root;
    }

    private String getParams() {
        // Before init there is no field, so params are null.
        String params = paramsField == null ? null : paramsField.getText();
        // Example: "   " gives null, while " a=1 " is returned with its spaces kept.
        if (params != null && params.trim().isEmpty()) {
            return null;
        }
        return params;
    }

    /**
     * 入口文件改变后，按入口文件的内容刷新两个覆盖率选项
     */
    public void entryFileIsUpdated() {
        silent = true;
        // The listener's values replace the boxes' states, so a toggle made before this call is
        // overwritten.
        coverageCheckBox.setSelected(listener.isOpenLuaCoverage());
        clearCoverageCheckBox.setSelected(listener.isClearPreviousCoverage());
        silent = false;
    }

    @Override
    public void addEntryFile(iLuaNativeComboBoxItem fileItem) {
        // Null and duplicates by equals are skipped.
        if (fileItem != null && fileModel.getIndexOf(fileItem) == -1) {
            fileModel.addElement(fileItem);
        }
    }

    @Override
    public void removeEntryFile(iLuaNativeComboBoxItem fileItem) {
        if (fileItem == null || fileModel.getIndexOf(fileItem) == -1) {
            return;
        }
        if (fileItem.equals(fileModel.getSelectedItem())) {
            // 移除选中的入口文件：先取消选中（通知 DESELECTED），再移除
            fileModel.setSelectedItem(noneItem);
        }
        // A file that is not selected is removed with no selection change and no listener call.
        fileModel.removeElement(fileItem);
    }
}
