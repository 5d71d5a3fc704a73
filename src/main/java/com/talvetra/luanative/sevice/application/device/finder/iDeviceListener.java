/*
 * Callbacks for a device becoming connected or disconnected.
 */
package com.talvetra.luanative.sevice.application.device.finder;

import com.talvetra.luanative.device.BaseDevice;

public interface iDeviceListener {
    void onConnected(BaseDevice device);

    void disconnected(BaseDevice device);
}
