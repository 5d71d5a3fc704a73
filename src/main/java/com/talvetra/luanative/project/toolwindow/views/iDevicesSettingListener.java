/*
 * Receives selection and deselection of device items from the device settings view, with separate
 * callbacks for iOS and Android.
 */
package com.talvetra.luanative.project.toolwindow.views;

import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxDeviceItem;

public interface iDevicesSettingListener {

    void iOSDeviceDidSelected(ComboBoxDeviceItem item);

    void iOSDeviceDidDeselected(ComboBoxDeviceItem item);

    void androidDeviceDidSelected(ComboBoxDeviceItem item);

    void androidDeviceDidDeselected(ComboBoxDeviceItem item);
}
