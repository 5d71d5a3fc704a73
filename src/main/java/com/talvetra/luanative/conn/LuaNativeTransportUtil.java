/*
 * Holds one socket channel per device in a static map, so the network client for a device can
 * reuse the connection accepted when that device connected.
 */
package com.talvetra.luanative.conn;

import com.talvetra.luanative.device.BaseDevice;

import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存网络设备连接时由 NetDeivceFinder 接受的 socket，供该设备的网络客户端复用
 */
public class LuaNativeTransportUtil {
    private static final Map<BaseDevice, SocketChannel> channelMap = new HashMap<>();

    /**
     * A second call with an equal device replaces the earlier channel.
     */
    public static synchronized void update(BaseDevice device, SocketChannel channel) {
        channelMap.put(device, channel);
    }

    public static synchronized SocketChannel getSocketChannel(BaseDevice device) {
        return channelMap.get(device);
    }
}
