// Stand-in for the usbmuxd client library (com.mogaleaf.usbmuxd, not served by Maven Central):
// one attach/detach notification handed to DeviceListener's consumers.
package com.mogaleaf.usbmuxd.protocol;

import com.mogaleaf.usbmuxd.api.model.Device;

public class DeviceMessage {
    public enum Type { Add, Remove }

    public Type type;
    public Device device;

    public DeviceMessage(Type type, Device device) {
        this.type = type;
        this.device = device;
    }
}
