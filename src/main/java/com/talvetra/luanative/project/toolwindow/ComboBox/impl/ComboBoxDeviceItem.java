/*
 * Wraps a device as a combo box entry, keeping one shared item per device in a static pool so
 * repeated lookups return the same object. Equality and hashing delegate to the wrapped device.
 * Both labels fall back from name to model to serial number and then add a connection suffix;
 * toString also prefixes a phone glyph, while getText adds the usb suffix only for iOS and Android
 * devices.
 */
package com.talvetra.luanative.project.toolwindow.ComboBox.impl;

import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.DeviceCachedFactory;
import com.talvetra.luanative.project.toolwindow.ComboBox.iLuaNativeComboBoxItem;
import com.talvetra.luanative.util.LuaNativeIconLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class ComboBoxDeviceItem implements iLuaNativeComboBoxItem {

    /**
     * Keyed by device; no shown code removes entries, so every device seen stays referenced for
     * the life of the class.
     */
    private static Map<BaseDevice, ComboBoxDeviceItem> itemPool = new HashMap<>();

    private BaseDevice device;

    public static ComboBoxDeviceItem getInstance(BaseDevice device) {
        ComboBoxDeviceItem item = itemPool.get(device);
        if (item == null) {
            // Looking up again inside the lock means two callers that both missed the first lookup
            // still store a single item for the device.
            synchronized (itemPool) {
                item = itemPool.get(device);
                if (item == null) {
                    item = new ComboBoxDeviceItem(device);
                    itemPool.put(device, item);
                }
            }
        }
        return item;
    }

    /**
     * Placeholder entry built from the device cached under "NONE" with msg and a USB connection,
     * then pooled like any other device.
     */
    public static ComboBoxDeviceItem getDefualtInstance(String msg) {
        BaseDevice device = DeviceCachedFactory.getInstance("NONE", msg, BaseDevice.USB_CONNECTION);
        device.setDeviceId(-1);//不等于任何已设备
        return getInstance(device);
    }

    public ComboBoxDeviceItem(BaseDevice device) {
        this.device = device;
    }

    public BaseDevice getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComboBoxDeviceItem) {
            ComboBoxDeviceItem otherItem = (ComboBoxDeviceItem) obj;
            return otherItem.device.equals(this.device);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.device.hashCode();
    }

    @Override
    public String toString() {
        String name = null;
        if (device.getName() != null) {
            name = device.getName();
        }
        if (name == null && device.getModel() != null) {
            name = device.getModel();
        }
        if (name == null && device.getSerialNumber() != null) {
            name = device.getSerialNumber();
        }

        if (name != null) {
            name = "📱" + name;
        }
        // Example: a USB device named Pixel yields the glyph, then Pixel, then (usb).
        if (device.getConnectionType().equals(BaseDevice.NET_CONNECTION)) {
            name += "(net)";
        } else if (device.getConnectionType().equals(BaseDevice.USB_CONNECTION)) {
            name += "(usb)";
        }
        return name;
    }

    //iLuaNativeComboBoxItem impl

    @Override
    public Icon getIcon() {
        if (device.getOsType().equals("iOS")) {
            return LuaNativeIconLoader.iOSIcon;
        } else if (device.getOsType().equals("Android")) {
            return LuaNativeIconLoader.AndroidIcon;
        }
        // Any OS type other than iOS or Android gets no icon.
        return null;
    }

    @Override
    public String getText() {
        String name = null;
        if (device.getName() != null) {
            name = device.getName();
        }
        if (name == null && device.getModel() != null) {
            name = device.getModel();
        }
        if (name == null && device.getSerialNumber() != null) {
            name = device.getSerialNumber();
        }

        // Unlike toString, no glyph is prefixed, and the usb suffix is added only when the OS type
        // is iOS or Android.
        if (device.getConnectionType().equals(BaseDevice.NET_CONNECTION)) {
            name += "(net)";
        } else if (device.getConnectionType().equals(BaseDevice.USB_CONNECTION)
                && (device.getOsType().equals("iOS") || device.getOsType().equals("Android"))) {
            name += "(usb)";
        }
        return name;
    }
}
