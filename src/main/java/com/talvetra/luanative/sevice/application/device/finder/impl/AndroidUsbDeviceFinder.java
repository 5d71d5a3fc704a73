/*
 * Polls adb every 3 seconds while the service runs and turns each listed line with more than two
 * whitespace-separated fields into a device. Each poll is compared with the previous list: devices
 * only in the old list are reported unavailable, devices only in the new one available, and the
 * new list then replaces availableDevices. When the adb query throws, the error is reported and
 * that round leaves the list unchanged.
 */
package com.talvetra.luanative.sevice.application.device.finder.impl;

import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.DeviceCachedFactory;
import com.talvetra.luanative.sevice.application.device.finder.AbstractDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.talvetra.luanative.util.adb.AdbUtil;
import com.talvetra.luanative.util.adb.iAdbListener;
import com.intellij.util.EnvironmentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AndroidUsbDeviceFinder extends AbstractDeviceFinder {

    public AndroidUsbDeviceFinder(iDeviceFinderListener listener) {
        super(listener);
    }

    @Override
    public void run() {
        while (isRunning()) {
            // Stays null when findDevices throws, so checkDiffrent returns without touching the
            // list.
            List<BaseDevice> devices = null;
            try {
                devices = findDevices();
            } catch (IOException e) {
                e.printStackTrace();
                notifyError(e.getMessage());
            }

            checkDiffrent(devices);

            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted sleep is reported, with the environment appended, and the loop
                // goes on while the service runs.
                notifyError(e.getMessage() + EnvironmentUtil.getEnvironment());
            }
        }
    }

    /**
     * 查询设备
     */
    private List<BaseDevice> findDevices() throws IOException {
        List<BaseDevice> tmpDevices = new ArrayList<>();

        AdbUtil.findDeives(new iAdbListener() {
            @Override
            public void onListDevice(String info) {
                // For example, "a b c" splits into three fields and is kept, while a two-field
                // line is skipped.
                String[] fields = info.split("\\s+");
                if (fields.length > 2) {
                    // The factory can return null, and such a line is dropped.
                    BaseDevice device = DeviceCachedFactory.getInstance("Android", fields, BaseDevice.USB_CONNECTION);
                    if (device != null) {
                        tmpDevices.add(device);
                    }
                }
            }
        });

        return tmpDevices;
    }

    /**
     * 设备比对
     */
    private void checkDiffrent(List<BaseDevice> newDevices) {
        if (newDevices == null || newDevices.size() < 0) {
            return;
        }

        //新增的设备
        if (availableDevices.size() <= 0) {
            // With no previous devices, every new device is announced without any comparison.
            for (BaseDevice device : newDevices) {
                notifyOnDeviceAviliable(device);
            }
        } else {
        //对比
            List<BaseDevice> devices = new ArrayList<>(availableDevices);
            // removeAll compares with equals. For example, old [A, B] and new [B, C] report A as
            // unavailable here and C as available below.
            devices.removeAll(newDevices);

            //已断开的设备
            if (devices.size() > 0) {
                for (BaseDevice device : devices) {
                    notifyOnDeviceUnaviliable(device);
                }
            }

            devices = new ArrayList<>(newDevices);
            devices.removeAll(availableDevices);
            for (BaseDevice device : devices) {
                notifyOnDeviceAviliable(device);
            }
        }

        // The field is replaced rather than updated in place, so [B, C] becomes the list compared
        // at the next poll.
        availableDevices = newDevices;
    }
}
