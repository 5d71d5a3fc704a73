/*
 * Builds once and caches a DeviceOSData holding fixed virtual device presets, four filed under
 * "iOS" and seven under "Android".
 */
package com.talvetra.mmpaas.base;

import com.talvetra.mmpaas.panel.devicetoolbar.bean.DeviceOSData;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;

import java.util.Arrays;

public class DeviceConstants {
    /**
     * Filled on the first loadDevices call; later calls return this same object, so a change any
     * caller makes to it is seen by all.
     */
    private static DeviceOSData deviceOSData;

    public static DeviceOSData loadDevices() {
        if(deviceOSData != null) {
            return deviceOSData;
        }
        deviceOSData = new DeviceOSData();
        // Each list is paired with an OS name, and the second argument of every VirtualDevice in
        // it repeats that same name.
        deviceOSData.setOSList("iOS", Arrays.asList(new VirtualDevice("iPhone7 plus", "iOS", 1080, 1920, 5.5f, 401),
                new VirtualDevice("iPhone8", "iOS", 750, 1334, 4.7f, 326),
                new VirtualDevice("iPhone11", "iOS", 828, 1792, 5.5f, 326),
                new VirtualDevice("iPhoneX", "iOS", 1125, 2436, 5.8f, 458)));

        deviceOSData.setOSList("Android", Arrays.asList(new VirtualDevice("Pixel", "Android", 1080, 1920, 5.0f, 420),
                new VirtualDevice("Pixel 3", "Android", 1080, 2160, 5.5f, 440),
                new VirtualDevice("Pixel XL", "Android", 1440, 2560, 5.5f, 560),
                new VirtualDevice("nexus 6p", "Android", 1440, 2560, 6.0f, 560),
                new VirtualDevice("Pixel 3a", "Android", 1080, 2220, 5.6f, 440),
                new VirtualDevice("Pixel 2 XL", "Android", 1440, 2880, 6.0f, 560),
                new VirtualDevice("Pixel 3 XL", "Android", 1440, 2960, 6.3f, 560)));
        return deviceOSData;
    }
}
