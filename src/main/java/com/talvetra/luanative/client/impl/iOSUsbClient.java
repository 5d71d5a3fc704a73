/*
 * Connects to an iOS device over USB through the usbmuxd Unix socket. After a Connect request
 * naming the device ID and port succeeds, the same socket carries the device's data in both
 * directions.
 */
package com.talvetra.luanative.client.impl;

import com.mogaleaf.usbmuxd.protocol.PlistMessageService;
import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

import java.io.File;
import java.io.IOException;

/**
 * iOS USB 客户端：向 usbmuxd 发送 Connect（设备 DeviceID、端口 iOSUSBPort），
 * 成功后该 Unix socket 即是到设备端口的数据流
 */
public class iOSUsbClient extends AbstractClient {

    public iOSUsbClient(BaseDevice device, iClientListener listener) {
        super(device, listener);
    }

    @Override
    public String getClientType() {
        return "CLIENT_USB_IOS";
    }

    @Override
    protected void open() throws IOException {
        AFUNIXSocket socket = AFUNIXSocket.newInstance();
        // Assigned before connecting, so a failure at any later step still lets AbstractClient
        // close the socket.
        connection = socket;
        // Standard usbmuxd socket path on macOS and Linux.
        socket.connect(new AFUNIXSocketAddress(new File("/var/run/usbmuxd")));
        socket.getOutputStream().write(PlistMessageService.buildConnectMsg(device.getDeviceId(), LuaNativeProjectSetting.getiOSUSBPort()));
        // usbmuxd's reply is consumed before the streams are handed out, so the read loop starts
        // at the device's first byte. A nonzero result means the Connect was refused, and the
        // number is kept in the message.
        int result = PlistMessageService.readResult(socket.getInputStream());
        if (result != 0) {
            throw new IOException("usbmuxd Connect 失败，Number=" + result);
        }
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }
}
