/*
 * Connects to a network device by reusing the SocketChannel that LuaNativeTransportUtil holds for
 * it. It wraps that channel in stream adapters so AbstractClient's read loop and send work
 * unchanged.
 */
package com.talvetra.luanative.client.impl;

import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.conn.LuaNativeTransportUtil;
import com.talvetra.luanative.device.BaseDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * 网络客户端：复用 NetDeivceFinder 接受的 socket（每次 connect 取该设备最新的 socket）
 */
public class NetClient extends AbstractClient {

    public NetClient(BaseDevice device, iClientListener listener) {
        super(device, listener);
    }

    @Override
    public String getClientType() {
        return "CLIENT_NET";
    }

    @Override
    protected void open() throws IOException {
        SocketChannel channel = LuaNativeTransportUtil.getSocketChannel(device);
        // Stored even when null or closed. closeConnection skips null, and closing an already
        // closed channel has no effect.
        connection = channel;
        if (channel == null || !channel.isOpen()) {
            throw new IOException("设备已断开");
        }
        // 直接读写 channel：读和写在不同线程同时进行
        in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // Single-byte read goes through the array version. Masking with 0xff yields 0 to
                // 255, so a data byte of 0xff is not mistaken for the -1 end-of-stream value.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Returns the channel's own count: -1 at end of stream ends the read loop, and a 0
                // is skipped there.
                return channel.read(ByteBuffer.wrap(b, off, len));
            }
        };
        out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                // One channel write may send only part of the buffer, so it repeats until every
                // byte is written.
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }
}
