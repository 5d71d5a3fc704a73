// Stand-in for the usbmuxd client library (com.mogaleaf.usbmuxd, not served by Maven Central):
// a device as usbmuxd reports it in an "Attached" message.
package com.mogaleaf.usbmuxd.api.model;

public class Device {
    public String serialNumber;
    public Integer deviceId;
    public String connectionType;

    @Override
    public String toString() {
        return "Device{serialNumber=" + serialNumber + ", deviceId=" + deviceId + ", connectionType=" + connectionType + "}";
    }
}
