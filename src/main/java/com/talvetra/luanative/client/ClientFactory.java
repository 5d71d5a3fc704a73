/*
 * Chooses a client implementation from a device's connection type and platform, passing the device
 * and listener through unchanged.
 */
package com.talvetra.luanative.client;

import com.talvetra.luanative.client.impl.AndroidUsbClient;
import com.talvetra.luanative.client.impl.NetClient;
import com.talvetra.luanative.client.impl.iOSUsbClient;
import com.talvetra.luanative.device.BaseDevice;

public class ClientFactory {
    /**
     * 网络设备复用发现时的 socket；USB 设备 iOS 经 usbmuxd、Android 经 adb forward 连接
     */
    public static iClient getInstance(BaseDevice device, iClientListener listener) {
        if (BaseDevice.NET_CONNECTION.equals(device.getConnectionType())) {
            return new NetClient(device, listener);
        } else if (BaseDevice.USB_CONNECTION.equals(device.getConnectionType())) {
            if (device.isIOS()) {
                return new iOSUsbClient(device, listener);
            } else if ("Android".equals(device.getOsType())) {
                return new AndroidUsbClient(device, listener);
            }
        }
        // Returns null when the connection type is neither network nor USB, or when a USB device
        // is neither iOS nor has OS type exactly "Android", so callers must check the result.
        return null;
    }
}
