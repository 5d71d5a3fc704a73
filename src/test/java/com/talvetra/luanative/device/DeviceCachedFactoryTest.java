/*
 * Tests DeviceCachedFactory turning whitespace-split lines of adb devices output into cached
 * devices.
 */
package com.talvetra.luanative.device;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class DeviceCachedFactoryTest {

    private static String[] fields(String line) {
        return line.split("\\s+");
    }

    @Test
    void adbLinesGiveReadyDevicesOnly() {
        // The header line and a device in the unauthorized state give null, while a line in the
        // device state gives a device.
        assertNull(DeviceCachedFactory.getInstance("Android", fields("List of devices attached"), BaseDevice.USB_CONNECTION));
        assertNull(DeviceCachedFactory.getInstance("Android", fields("R58M123 unauthorized usb:1-1 transport_id:3"), BaseDevice.USB_CONNECTION));

        BaseDevice device = DeviceCachedFactory.getInstance("Android",
                fields("R58X-TEST  device product:sdk_x86 model:Pixel_6 device:generic transport_id:1"), BaseDevice.USB_CONNECTION);
        assertEquals("R58X-TEST", device.getSerialNumber());
        assertEquals("Pixel_6", device.getName());
        assertEquals("sdk_x86", device.getModel());
        // The same serial returns the cached instance even though transport_id differs.
        assertSame(device, DeviceCachedFactory.getInstance("Android",
                fields("R58X-TEST device product:sdk_x86 model:Pixel_6 device:generic transport_id:2"), BaseDevice.USB_CONNECTION));
    }
}
