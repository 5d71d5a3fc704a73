/*
 * Opens a TCP connection to an Android device through an adb port forward. The rest of the
 * lifecycle comes from AbstractClient.
 */
package com.talvetra.luanative.client.impl;

import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.util.adb.AdbUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Android USB 客户端：adb 把本机端口转发到设备的 AnrdoidUSBPort，再连接本机回环地址
 */
public class AndroidUsbClient extends AbstractClient {

    public AndroidUsbClient(BaseDevice device, iClientListener listener) {
        super(device, listener);
    }

    @Override
    public String getClientType() {
        return "CLIENT_USB_ANDROID";
    }

    @Override
    protected void open() throws IOException {
        // The returned local port is where the forward listens; connecting to it reaches the
        // configured port on the device.
        int localPort = AdbUtil.forward(device.getSerialNumber(), LuaNativeProjectSetting.getAnrdoidUSBPort());
        Socket socket = new Socket();
        // Assigned before connecting, so a failed connect still lets AbstractClient close the
        // socket.
        connection = socket;
        // Waits at most 5000 ms. A timeout throws, and connect then reports an error.
        socket.connect(new InetSocketAddress("127.0.0.1", localPort), 5000);
        in = socket.getInputStream();
        out = socket.getOutputStream();
    }
}
