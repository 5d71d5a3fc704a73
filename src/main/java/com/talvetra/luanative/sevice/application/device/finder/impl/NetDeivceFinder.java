/*
 * Runs a blocking TCP server on the finder's thread. Each accepted socket is read on that same
 * thread until its device command is decoded, so no other connection is accepted while one is
 * being read. A decoded device not yet in availableDevices is added, registered with its socket in
 * the transport utility, and announced. Pending failures in failDevices are announced as
 * unavailable from the channel callback and again at the top of each loop pass. Stopping closes
 * both the channel and the server and clears the two fields, so a later run opens them again.
 */
package com.talvetra.luanative.sevice.application.device.finder.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.codec.decode.DecoderFactory;
import com.talvetra.luanative.codec.decode.iDecoder;
import com.talvetra.luanative.codec.decode.iDecodingListener;
import com.talvetra.luanative.codec.protobuf.PBDeviceCommand;
import com.talvetra.luanative.conn.LuaNativeTransportUtil;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.DeviceCachedFactory;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.sevice.application.device.finder.AbstractDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Accepts TCP connections from devices on the project's net port and reads each socket until its
 * device command is decoded. Client "DISCONNECTED" events for net clients mark those devices
 * unavailable.
 */
public class NetDeivceFinder extends AbstractDeviceFinder {
    private ServerSocketChannel server;
    /**
     * Shared by the client-channel callback and the finder thread; every add, copy and remove
     * happens under synchronized on this finder.
     */
    private List<BaseDevice> failDevices = new ArrayList<>();
    /**
     * Null until openChannel runs, and reset to null in onStop so the next run subscribes again.
     */
    private iBroadcastChannel clientChannel;

    public NetDeivceFinder(iDeviceFinderListener listener) {
        super(listener);
    }


    @Override
    protected boolean onStop() {
        if (clientChannel != null) {
            clientChannel.close();
            clientChannel = null;
        }

        try {
            closeServer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.onStop();
    }

    public void run() {
        openChannel();
        try {
            // A bind failure is reported here and stops the finder. The loop below runs only while
            // the server exists and is open.
            loadServer();
        } catch (IOException e) {
            e.printStackTrace();
            notifyError(e.getMessage());
            stop();
        }

        while (isRunning() && server != null && server.isOpen()) {
            //删除异常设备
            try {
                // Failures queued since the last pass are announced before the next blocking
                // accept.
                handleFailDeivces();
                //接收socket
                accpet();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error from accepting or reading is reported, and the loop goes on while
                // the server is still open.
                notifyError(e.getMessage());
            }
        }
    }

    /**
     * 打开信道
     */
    private void openChannel() {
        // Prevents a second subscription when run() starts again before onStop has cleared the
        // field.
        if (clientChannel != null) {
            return;
        }

        clientChannel = ClientChannel.getInstance();
        clientChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                //监听客户端断开连接
                if (event.getType().equals("DISCONNECTED")) {
                    iClient client = event.getData();
                    // Only network clients are handled here; other client types are ignored by
                    // this listener.
                    if (client.getClientType().equals("CLIENT_NET")) {
                        synchronized (NetDeivceFinder.this) {
                            failDevices.add(client.getDevice());
                            // Removing the device lets it be added and announced again when it
                            // reconnects, since the decoder skips devices already listed.
                            availableDevices.remove(client.getDevice());
                        }
                        // Announced right away on the channel's thread, because the finder thread
                        // may stay blocked in accept until another device connects.
                        handleFailDeivces();
                    }
                }
            }
        });
    }

    /**
     * 启动连接
     * @throws IOException
     */
    private void loadServer() throws IOException {
        if (server == null) {
            server = ServerSocketChannel.open();
            // In blocking mode, accept waits until a connection arrives.
            server.configureBlocking(true);
            server.bind(new InetSocketAddress(LuaNativeProjectSetting.getNetPort()));
        }
    }

    /**
     * 关闭服务
     * @throws IOException
     */
    private void closeServer() throws IOException {
        if (server != null) {
            // Closing the channel while the finder thread is blocked in accept makes that accept
            // throw an IOException, which the loop reports before its condition ends it.
            server.close();
            // 置空，重新 start 时 loadServer 会重新绑定端口
            server = null;
        }
    }

    /**
     * 处理失败设备
     */
    private void handleFailDeivces() {
        List<BaseDevice> failDevicesTmp = null;
        if (failDevices.size() > 0) {
            // The unlocked size check is only a quick test; it is repeated under the lock before
            // copying.
            synchronized (this) {
                if (failDevices.size() > 0) {
                    failDevicesTmp = new ArrayList<>(failDevices);
                }
            }
        }

        if (failDevicesTmp != null) {
            // Each device is removed under the lock, but the listener is called outside it. A
            // device queued twice sits twice in the copy and is announced twice.
            for (BaseDevice device : failDevicesTmp) {
                synchronized (this) {
                    failDevices.remove(device);
                }

                notifyOnDeviceUnaviliable(device);
            }
        }
    }

    /**
     * 接收socket
     * @throws IOException
     */
    private void accpet() throws IOException {
        SocketChannel channel = server.accept();

        if (channel != null) {
            // Reading happens on the accepting thread, so a device that connects without ever
            // sending a command holds up later connections.
            getDeviceInfo(channel);
        }
    }

    /**
     * 获取设备信息
     * @throws IOException
     */
    private void getDeviceInfo(SocketChannel channel) throws IOException {
        ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
        int readSize = 0;
        // Reads into a 1 MiB buffer (1024 * 1024 = 1,048,576 bytes) until the device command is
        // decoded; a command split over several reads is joined by the decoder.
        ByteBuffer bf = ByteBuffer.allocate(1024 * 1024);
        AtomicBoolean decoded = new AtomicBoolean(false);
        iDecoder decoder = createDecoder(channel, decoded);
        // Ends only when the decoder reports a device command, the peer closes the connection, or
        // a read fails.
        while (!decoded.get()) {
            try {
                // The accepted channel is in blocking mode, so the read waits for bytes.
                readSize = channel.read(bf);
                // -1 means the peer closed the connection before sending its device command.
                if (readSize < 0) {
                    return;
                }
            } catch (IOException e) {
                // Nothing more is decoded after a read error.
                e.printStackTrace();
                notifyError(e.getMessage());
                return;
            }

            if (readSize > 0) {
                // Copies exactly this read's bytes: a 200-byte read pushes a 200-byte array.
                // bf.clear() then lets the next read start again at offset 0.
                bytesOutputStream.reset();
                bytesOutputStream.write(bf.array(), 0, readSize);
                bf.clear();

                //解析协议
                decoder.push(bytesOutputStream.toByteArray());
            }
        }
    }

    private iDecoder createDecoder(SocketChannel channel, AtomicBoolean decoded) {
        return DecoderFactory.getInstance(new iDecodingListener() {
            @Override
            public void onDecoding(Object obj) {
                //生成设备
                if (obj instanceof PBDeviceCommand.pbdevicecommand) {
                    // Set first, so the read loop stops even when the device is already listed.
                    decoded.set(true);
                    BaseDevice device = DeviceCachedFactory.getInstance((PBDeviceCommand.pbdevicecommand) obj, BaseDevice.NET_CONNECTION, channel);

                    // A device already in the list, by equals, is not added, registered or
                    // announced again.
                    if (!availableDevices.contains(device)) {
                        //添加到设备列表
                        availableDevices.add(device);
                        //更新传输工具
                        LuaNativeTransportUtil.update(device, channel);
                        notifyOnDeviceAviliable(device);
                    }
                }
            }
        });
    }
}
