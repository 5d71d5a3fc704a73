/*
 * Builds two device combo boxes, iOS and Android, each over a model that starts with a placeholder
 * item. The presenter adds and removes ComboBoxDeviceItem entries through the iDeviceSettingView
 * methods, and user selection changes come back to iDevicesSettingListener as select or deselect
 * calls for that platform. The silent flag, shared by both boxes, mutes those calls while the view
 * itself changes the selection, and the placeholders are never reported.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxDeviceItem;
import com.talvetra.luanative.project.toolwindow.views.iDeviceSettingView;
import com.talvetra.luanative.project.toolwindow.views.iDevicesSettingListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * "Devices Info" 页：iOS 与 Android 两个设备下拉框，选中设备即连接，取消选中即断开
 */
public class DevicesSettingsView implements iDeviceSettingView {

    private iDevicesSettingListener listener;

    private DefaultComboBoxModel<ComboBoxDeviceItem> iOSModel = new DefaultComboBoxModel<>();
    private DefaultComboBoxModel<ComboBoxDeviceItem> androidModel = new DefaultComboBoxModel<>();
    private JComboBox<ComboBoxDeviceItem> iOSComboBox;
    private JComboBox<ComboBoxDeviceItem> androidComboBox;
    private ComboBoxDeviceItem iOSNone;
    private ComboBoxDeviceItem androidNone;

    /**
     * 代码改变选中项时不通知 listener
     */
    private boolean silent;

    public DevicesSettingsView(iDevicesSettingListener listener) {
        this.listener = listener;
    }

    public JComponent init() {
        // The listener checks compare against these exact objects by reference, so they must be
        // the ones added to the models.
        iOSNone = ComboBoxDeviceItem.getDefualtInstance("未选择 iOS 设备");
        androidNone = ComboBoxDeviceItem.getDefualtInstance("未选择 Android 设备");
        iOSModel.addElement(iOSNone);
        androidModel.addElement(androidNone);

        iOSComboBox = createComboBox(iOSModel, true);
        androidComboBox = createComboBox(androidModel, false);

        JPanel content = new JPanel(new GridLayout(4, 1, 0, 4));
        content.add(new JLabel("iOS 设备"));
        content.add(iOSComboBox);
        content.add(new JLabel("Android 设备"));
        content.add(androidComboBox);

        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        root.add(content, BorderLayout.NORTH);
        return root;
    }

    private JComboBox<ComboBoxDeviceItem> createComboBox(DefaultComboBoxModel<ComboBoxDeviceItem> model, boolean isIOS) {
        JComboBox<ComboBoxDeviceItem> comboBox = new JComboBox<>(model);
        comboBox.setRenderer(new LuaNativeComboBoxRenderer());
        // Switching from device A to device B fires DESELECTED for A before SELECTED for B, so the
        // listener hears the deselect of A first.
        comboBox.addItemListener(e -> {
            ComboBoxDeviceItem item = (ComboBoxDeviceItem) e.getItem();
            // Placeholders are matched by reference; picking a placeholder still reports the
            // deselect of the device it replaces, and leaving a placeholder reports only the newly
            // selected device.
            if (silent || listener == null || item == iOSNone || item == androidNone) {
                return;
            }
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (isIOS) {
                    listener.iOSDeviceDidSelected(item);
                } else {
                    listener.androidDeviceDidSelected(item);
                }
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                if (isIOS) {
                    listener.iOSDeviceDidDeselected(item);
                } else {
                    listener.androidDeviceDidDeselected(item);
                }
            }
        });
        return comboBox;
    }

    private void addItem(DefaultComboBoxModel<ComboBoxDeviceItem> model, ComboBoxDeviceItem item) {
        // getIndexOf uses equals, so null or an item equal to one already listed is skipped.
        if (item != null && model.getIndexOf(item) == -1) {
            model.addElement(item);
        }
    }

    private void removeItem(DefaultComboBoxModel<ComboBoxDeviceItem> model, ComboBoxDeviceItem none, ComboBoxDeviceItem item) {
        if (item == null || model.getIndexOf(item) == -1) {
            return;
        }
        // 移除选中的设备时回到"NONE"，不再单独通知取消选中（设备消失由 presenter 处理）
        silent = true;
        // Selecting the placeholder first stops DefaultComboBoxModel from making a neighbouring
        // device the selection when the selected element is removed.
        if (item.equals(model.getSelectedItem())) {
            model.setSelectedItem(none);
        }
        model.removeElement(item);
        silent = false;
    }

    private void failToSelect(DefaultComboBoxModel<ComboBoxDeviceItem> model, ComboBoxDeviceItem none, ComboBoxDeviceItem item) {
        // Acts only if the failed device is still the selection, and reverts to the placeholder
        // without a deselect call.
        if (item != null && item.equals(model.getSelectedItem())) {
            silent = true;
            model.setSelectedItem(none);
            silent = false;
        }
    }

    @Override
    public void addIOSDeviece(ComboBoxDeviceItem deviceItem) {
        addItem(iOSModel, deviceItem);
    }

    @Override
    public void removeIOSDevice(ComboBoxDeviceItem deviceItem) {
        removeItem(iOSModel, iOSNone, deviceItem);
    }

    @Override
    public void addIOSDevieceList(List<ComboBoxDeviceItem> devices) {
        // Each element goes through addItem, so nulls and duplicates are skipped one by one.
        for (ComboBoxDeviceItem item : devices) {
            addItem(iOSModel, item);
        }
    }

    @Override
    public void removeIOSDeviceList(List<ComboBoxDeviceItem> devices) {
        // Items not in the model are ignored.
        for (ComboBoxDeviceItem item : devices) {
            removeItem(iOSModel, iOSNone, item);
        }
    }

    @Override
    public void failToSelectIOS(ComboBoxDeviceItem deviceItem) {
        failToSelect(iOSModel, iOSNone, deviceItem);
    }

    @Override
    public void addAndroidDeviece(ComboBoxDeviceItem deviceItem) {
        addItem(androidModel, deviceItem);
    }

    @Override
    public void removeAndroidDevice(ComboBoxDeviceItem deviceItem) {
        removeItem(androidModel, androidNone, deviceItem);
    }

    @Override
    public void addAndroidDevieceList(List<ComboBoxDeviceItem> devices) {
        for (ComboBoxDeviceItem item : devices) {
            addItem(androidModel, item);
        }
    }

    @Override
    public void removeAndroidDeviceList(List<ComboBoxDeviceItem> devices) {
        for (ComboBoxDeviceItem item : devices) {
            removeItem(androidModel, androidNone, item);
        }
    }

    @Override
    public void failToSelectAndroid(ComboBoxDeviceItem deviceItem) {
        failToSelect(androidModel, androidNone, deviceItem);
    }
}
