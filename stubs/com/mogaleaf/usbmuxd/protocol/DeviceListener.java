// Stand-in for the usbmuxd client library (com.mogaleaf.usbmuxd, not served by Maven Central):
// reads usbmuxd messages from a listening connection and hands each "Attached" / "Detached"
// to the registered consumers as Add / Remove.
package com.mogaleaf.usbmuxd.protocol;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.mogaleaf.usbmuxd.api.model.Device;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class DeviceListener implements Runnable {
    private InputStream inputStream;
    private final List<Consumer<DeviceMessage>> consumers = new CopyOnWriteArrayList<>();

    public void start(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void register(Consumer<DeviceMessage> consumer) {
        consumers.add(consumer);
    }

    /**
     * Blocks until the connection ends; a read error ends it as well and is only printed.
     */
    @Override
    public void run() {
        try {
            NSDictionary dict;
            while ((dict = PlistMessageService.readMessage(inputStream)) != null) {
                Object type = dict.objectForKey("MessageType").toJavaObject();
                DeviceMessage message = null;
                if ("Attached".equals(type)) {
                    message = new DeviceMessage(DeviceMessage.Type.Add, toDevice(dict));
                } else if ("Detached".equals(type)) {
                    Device device = new Device();
                    device.deviceId = ((NSNumber) dict.objectForKey("DeviceID")).intValue();
                    message = new DeviceMessage(DeviceMessage.Type.Remove, device);
                }
                if (message != null) {
                    for (Consumer<DeviceMessage> consumer : consumers) {
                        consumer.accept(message);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Device toDevice(NSDictionary dict) {
        NSDictionary properties = (NSDictionary) dict.objectForKey("Properties");
        Device device = new Device();
        device.deviceId = ((NSNumber) dict.objectForKey("DeviceID")).intValue();
        device.serialNumber = string(properties.objectForKey("SerialNumber"));
        device.connectionType = string(properties.objectForKey("ConnectionType"));
        return device;
    }

    private static String string(NSObject obj) {
        return obj == null ? null : obj.toJavaObject().toString();
    }
}
