/*
 * Callbacks a device finder sends to its owner: its start, stop and errors, and each device that
 * appears or disappears.
 */
package com.talvetra.luanative.sevice.application.device.finder;

import com.talvetra.luanative.device.BaseDevice;

public interface iDeviceFinderListener {
    void onStart(iDeviceFinder finder);

    void onError(iDeviceFinder finder, String errmsg);

    void onStop(iDeviceFinder finder);

    void onDeviceAviliable(iDeviceFinder finder, BaseDevice device);

    void onDeviceUnaviliable(iDeviceFinder finder, BaseDevice device);
}
