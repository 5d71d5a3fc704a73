/*
 * Connects to the usbmuxd Unix socket at "/var/run/usbmuxd", sends it a listen request, and turns
 * its attach and detach messages into device events. An "Add" message creates a device through the
 * factory, appends it to availableDevices and announces it. A "Remove" message looks the device up
 * by id and, when it is found, removes and announces it. run() does this setup only once, with no
 * polling loop. Any failure during setup is wrapped in UsbMuxdException and reported as one error.
 */
package com.talvetra.luanative.sevice.application.device.finder.impl;

import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.DeviceCachedFactory;
import com.talvetra.luanative.sevice.application.device.finder.AbstractDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.mogaleaf.usbmuxd.api.exception.UsbMuxdException;
import com.mogaleaf.usbmuxd.api.model.Device;
import com.mogaleaf.usbmuxd.protocol.DeviceListener;
import com.mogaleaf.usbmuxd.protocol.PlistMessageService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketAddress;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

public class iOSUsbDeviceFinder extends AbstractDeviceFinder {

    private Socket connectionListeningSocket;
    protected DeviceListener deviceListener = new DeviceListener();

    public iOSUsbDeviceFinder(iDeviceFinderListener listener) {
        super(listener);
    }

    public void run() {
        try {
            startListening();
        } catch (UsbMuxdException e) {
            e.printStackTrace();
            notifyError(e.getMessage());
        }
    }

    /**
     * 开始监听
     * @throws UsbMuxdException
     */
    private void startListening() throws UsbMuxdException {
        try {
            connectionListeningSocket = getSocketImpl();
            connectionListeningSocket.connect(getAddress());
            byte[] connectByteMessage = PlistMessageService.buildListenConnectionMsg();
            InputStream inputStream = connectionListeningSocket.getInputStream();
            // The stream is handed to the listener and the handler is registered before the listen
            // request is written, so the handler is in place before usbmuxd is asked to report
            // devices.
            deviceListener.start(inputStream);
            deviceListener.register((message -> {
                switch (message.type) {
                    case Add:
                        System.out.println("+++ ios" + message.device);
                        BaseDevice device = DeviceCachedFactory.getInstance(message.device, BaseDevice.USB_CONNECTION);
                        // Appended without checking for an existing entry, so a repeated "Add" for
                        // the same device leaves it listed twice.
                        availableDevices.add(device);
                        notifyOnDeviceAviliable(device);
                        break;
                    case Remove:
                        System.out.println("--- ios" + message.device);
                        // Matched by device id; only the first matching entry is removed.
                        device = findDevice(message.device);
                        if (device != null) {
                            availableDevices.remove(device);
                            notifyOnDeviceUnaviliable(device);
                        }
                        break;
                }
            }));

            connectionListeningSocket.getOutputStream().write(connectByteMessage);
            deviceListener.run();
        } catch (Exception e) {
            // Every exception from setup, including the message loop started by
            // deviceListener.run(), arrives at run() as a single UsbMuxdException.
            throw new UsbMuxdException(e);
        }
    }

    private BaseDevice findDevice(Device device) {
        for (BaseDevice availableDevice: availableDevices) {
            if (availableDevice.getDeviceId() == device.deviceId) {
                return availableDevice;
            }
        }
        return null;
    }

    private SocketAddress getAddress() throws IOException {
        return new AFUNIXSocketAddress(new File("/var/run/usbmuxd"));
    }

    /**
     * Protected so a subclass can supply a different socket; the address from getAddress stays the
     * same.
     */
    protected Socket getSocketImpl() throws IOException {
        return AFUNIXSocket.newInstance();
    }
}
