/*
 * Device catalogue keyed by OS name, where each key maps to that OS's list of virtual devices.
 * DeviceToolbar reads the OS names to fill its first combo box and the selected OS's list to fill
 * the second. It then turns the chosen pair back into a VirtualDevice with getDeviceByName.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceOSData extends HashMap<String, List<VirtualDevice>> {

    //获取OS列表
    public List<String> getOSList() {
        // Returns a fresh copy, so callers can change it without touching the map. Its order
        // follows HashMap iteration, not the order in which entries were added.
        return new ArrayList<>(keySet());
    }

    //获取指定OS的机型列表
    public List<VirtualDevice> getDeviceList(String os) {
        // Null when no list is stored for os.
        return get(os);
    }

    //根据OS和机型名获取
    public VirtualDevice getDeviceByName(String os, String device) {
        // Null arguments return null before any lookup or equals call.
        if (device == null || os == null) {
            return null;
        }
        List<VirtualDevice> vdList = getDeviceList(os);
        if (vdList != null) {
            for (VirtualDevice d : vdList) {
                // equals is called on device, which is known to be non-null, so a device with a
                // null name does not throw. The first match wins, so duplicate names resolve to
                // the earliest entry.
                if (device.equals(d.getName())) {
                    return d;
                }
            }
        }
        // Covers both an unknown OS and a name missing from that OS's list.
        return null;
    }

    //添加OS
    public void setOSList(String os, List<VirtualDevice> deviceList) {
        // Replaces any list already stored for os; it does not append.
        put(os, deviceList);
    }
}
