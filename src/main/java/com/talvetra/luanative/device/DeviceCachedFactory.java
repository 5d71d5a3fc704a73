/*
 * Turns each discovery source (a name alone, an adb device line, a network device command, a
 * usbmuxd device) into a BaseDevice and passes it through one identity-keyed cache. The first
 * object built for an identity is kept and returned from then on, so a later call with a different
 * name or model still gets the old object.
 */
package com.talvetra.luanative.device;

import com.mogaleaf.usbmuxd.api.model.Device;
import com.talvetra.luanative.codec.protobuf.PBDeviceCommand;

import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * 按设备身份缓存 BaseDevice，同一台设备每次得到同一个对象
 */
public class DeviceCachedFactory {
    private static final Map<String, BaseDevice> cachedDevices = new HashMap<>();

    /**
     * 只有名称的设备，如列表中的占位项 "NONE"
     */
    public static BaseDevice getInstance(String osType, String name, String connectionType) {
        return cache(new BaseDevice(osType, connectionType, null, name, null));
    }

    /**
     * adb devices -l 的一行（按空白切分），例如
     * "emulator-5554 device product:sdk_x86 model:Pixel_6 device:generic_x86 transport_id:1"；
     * 表头 "List of devices attached" 及未就绪（offline、unauthorized …）的行返回 null
     */
    public static BaseDevice getInstance(String osType, String[] adbFields, String connectionType) {
        // Example: the header splits into List, of, devices, attached, so field 1 is "of" and it
        // returns null; "emulator-5554 offline" returns null too.
        if (adbFields.length < 2 || !"device".equals(adbFields[1])) {
            return null;
        }
        String model = null;
        String product = null;
        for (int i = 2; i < adbFields.length; i++) {
            if (adbFields[i].startsWith("model:")) {
                model = adbFields[i].substring("model:".length());
            } else if (adbFields[i].startsWith("product:")) {
                product = adbFields[i].substring("product:".length());
            }
        }
        // The model: value becomes the name and the product: value becomes the model, so the
        // example line above gives serial emulator-5554, name Pixel_6, model sdk_x86; absent keys
        // stay null.
        return cache(new BaseDevice(osType, connectionType, adbFields[0], model, product));
    }

    /**
     * 手机经网络端口发来的设备指令；channel 是该连接，由 LuaNativeTransportUtil 保存
     */
    public static BaseDevice getInstance(PBDeviceCommand.pbdevicecommand cmd, String connectionType, SocketChannel channel) {
        return cache(new BaseDevice(cmd.getOsType(), connectionType, cmd.getBasecommand().getSerialNumber(),
                emptyToNull(cmd.getName()), emptyToNull(cmd.getModel())));
    }

    /**
     * usbmuxd 报告的 iOS 设备
     */
    public static BaseDevice getInstance(Device device, String connectionType) {
        BaseDevice baseDevice = cache(new BaseDevice("iOS", connectionType, device.serialNumber, null, null));
        // The id is set on the cached object, so it also updates a device seen before.
        if (device.deviceId != null) {
            baseDevice.setDeviceId(device.deviceId);
        }
        return baseDevice;
    }

    private static BaseDevice cache(BaseDevice device) {
        // Lookup and insert happen under one lock, so two threads meeting the same device get one
        // object.
        synchronized (cachedDevices) {
            BaseDevice cached = cachedDevices.get(device.getIdentity());
            if (cached == null) {
                cachedDevices.put(device.getIdentity(), device);
                cached = device;
            }
            return cached;
        }
    }

    private static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
