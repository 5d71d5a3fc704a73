/*
 * A service that also reports the devices it currently considers available.
 */
package com.talvetra.luanative.sevice.application.device.finder;

import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.sevice.iService;

import java.util.List;

public interface iDeviceFinder extends iService {
    /**
     * 可用设备列表
     */
    List<BaseDevice> getAvailableDevices();
}
