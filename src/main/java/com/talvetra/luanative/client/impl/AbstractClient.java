/*
 * Implements the shared connection lifecycle. connect calls the subclass's open, creates the
 * receive channel, marks the client connected, starts a daemon reader thread and then reports
 * success. The reader pushes raw bytes into a per-connection frame decoder, whose callback posts
 * decoded commands to the receive channel by type and hands each one to the listener. send encodes
 * a frame and writes it under the object's lock. The connected flag is shared by caller and reader
 * threads and decides whether readLoop reports the disconnect.
 */
package com.talvetra.luanative.client.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.codec.FrameCodec;
import com.talvetra.luanative.codec.decode.DecoderFactory;
import com.talvetra.luanative.codec.decode.iDecoder;
import com.talvetra.luanative.codec.protobuf.PBCoverageDetailCommand;
import com.talvetra.luanative.codec.protobuf.PBCoverageSummaryCommand;
import com.talvetra.luanative.codec.protobuf.PBErrorCommand;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.device.BaseDevice;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 客户端公共部分：打开连接后在自己的线程里循环读取、解码，收到的日志、错误、覆盖率指令
 * 发到该客户端的接收信道；连接断开时通知 listener
 */
public abstract class AbstractClient implements iClient {
    protected final BaseDevice device;
    protected final iClientListener listener;
    /**
     * Atomic because caller threads and the reader thread both read and change it. readLoop's
     * getAndSet skips its own notice once disconnect has cleared the flag.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    protected InputStream in;
    protected OutputStream out;
    /**
     * open() 打开的底层连接
     */
    protected Closeable connection;
    private iBroadcastChannel recieveChannel;

    protected AbstractClient(BaseDevice device, iClientListener listener) {
        this.device = device;
        this.listener = listener;
    }

    /**
     * 打开到设备的连接，设置 connection、in 与 out
     */
    protected abstract void open() throws IOException;

    /**
     * 关闭底层连接
     */
    private void closeConnection() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseDevice getDevice() {
        return device;
    }

    @Override
    public boolean isConnected() {
        return connected.get();
    }

    @Override
    public void connect() {
        // Calling connect on a connected client does nothing.
        if (connected.get()) {
            return;
        }
        try {
            open();
        } catch (IOException e) {
            e.printStackTrace();
            // open may have set connection before failing, so it is closed here. The client stays
            // unconnected and only onError is raised, not disconnect.
            closeConnection();
            listener.onError(this, "无法连接设备 " + device + "：" + e.getMessage());
            return;
        }
        // Must exist before the reader starts, because onCommand posts on it as soon as the first
        // frame is decoded.
        recieveChannel = MessageChannel.getRecieveInstance(this);
        // Set before the reader starts so that, if the stream ends at once, readLoop's getAndSet
        // still sees true and reports the disconnect.
        connected.set(true);
        // Daemon reader named after the client type and device serial number. It runs until the
        // stream ends or a read fails.
        Thread reader = new Thread(this::readLoop, "LuaNative-" + getClientType() + "-" + device.getSerialNumber());
        reader.setDaemon(true);
        reader.start();
        listener.onConnected(this);
    }

    @Override
    public void disconnect() {
        // Clearing the flag first makes the reader skip its own notice and stack trace when its
        // blocked read ends or fails because the connection was closed here.
        connected.set(false);
        closeConnection();
        listener.disconnect(this);
    }

    @Override
    public void send(Object command) {
        // Commands sent while disconnected are dropped without any error.
        if (!connected.get()) {
            return;
        }
        try {
            // The lock keeps frames from different sending threads from interleaving on the
            // stream. Reading happens on the reader thread without it.
            synchronized (this) {
                out.write(FrameCodec.encode(command));
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // No error is raised when the write failed because a disconnect is in progress.
            if (connected.get()) {
                listener.onError(this, e.getMessage());
            }
        }
    }

    private void readLoop() {
        iDecoder decoder = DecoderFactory.getInstance(this::onCommand);
        // 64 KB per read. A frame may span several reads, or one read may hold several frames, and
        // the decoder handles both.
        byte[] buffer = new byte[64 * 1024];
        try {
            int size;
            // read returns -1 when the peer closes, which ends the loop; zero-byte reads are
            // skipped.
            while ((size = in.read(buffer)) >= 0) {
                if (size > 0) {
                    // Copies only the bytes just read, because the buffer is reused on the next
                    // read.
                    decoder.push(Arrays.copyOf(buffer, size));
                }
            }
        } catch (IOException e) {
            if (connected.get()) {
                e.printStackTrace();
            }
        }
        // 对端关闭或读取出错：只在仍处于连接状态时通知一次（主动 disconnect 已经通知过）
        if (connected.getAndSet(false)) {
            closeConnection();
            listener.disconnect(this);
        }
    }

    private void onCommand(Object command) {
        // Only these four command types reach the receive channel, each under its type string.
        // Every decoded command, including the others, also goes to the listener.
        if (command instanceof PBLogCommand.pblogcommand) {
            recieveChannel.postMessage("LOG", command);
        } else if (command instanceof PBErrorCommand.pberrorcommand) {
            recieveChannel.postMessage("ERROR", command);
        } else if (command instanceof PBCoverageSummaryCommand.pbcoveragesummarycommand) {
            recieveChannel.postMessage("COVERAGE_SUMMARY", command);
        } else if (command instanceof PBCoverageDetailCommand.pbcoveragedetailcommand) {
            recieveChannel.postMessage("COVERAGE_DETAIL", command);
        }
        listener.onMessage(this, command);
    }

    @Override
    public String toString() {
        return getClientType() + ":" + device;
    }
}
