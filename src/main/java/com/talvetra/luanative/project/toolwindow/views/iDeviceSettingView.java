/*
 * Lets a presenter keep the device pickers current, with matching single and list add and remove
 * calls for iOS and for Android devices.
 */
package com.talvetra.luanative.project.toolwindow.views;

import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxDeviceItem;

import java.util.List;

public interface iDeviceSettingView {

    void addIOSDeviece(ComboBoxDeviceItem deviceItem);
    void removeIOSDevice(ComboBoxDeviceItem deviceItem);
    void addIOSDevieceList(List<ComboBoxDeviceItem> devices);
    void removeIOSDeviceList(List<ComboBoxDeviceItem> devices);
    /**
     * Reports that selecting the given iOS item did not succeed; failToSelectAndroid does the same
     * for Android.
     */
    void failToSelectIOS(ComboBoxDeviceItem deviceItem);

    void addAndroidDeviece(ComboBoxDeviceItem deviceItem);
    void removeAndroidDevice(ComboBoxDeviceItem deviceItem);
    void addAndroidDevieceList(List<ComboBoxDeviceItem> devices);
    void removeAndroidDeviceList(List<ComboBoxDeviceItem> devices);
    void failToSelectAndroid(ComboBoxDeviceItem deviceItem);
}
