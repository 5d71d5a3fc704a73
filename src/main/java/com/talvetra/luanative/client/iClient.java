/*
 * Contract for one device connection: connect and disconnect it, check its state, and send a
 * command. The client type string names the transport.
 */
package com.talvetra.luanative.client;

import com.talvetra.luanative.device.BaseDevice;

/**
 * 与一台设备的连接
 */
public interface iClient {
    BaseDevice getDevice();

    /**
     * "CLIENT_NET"、"CLIENT_USB_IOS" 或 "CLIENT_USB_ANDROID"
     */
    String getClientType();

    boolean isConnected();

    void connect();

    void disconnect();

    /**
     * 编码并发送一条指令
     */
    void send(Object command);
}
