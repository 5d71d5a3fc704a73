/*
 * Keeps one client per device and connects it when the device channel reports a "SELECTED" device.
 * Starting the service subscribes to the device channel, and stopping it closes that channel.
 * Client callbacks are passed on: connection and disconnection are posted on the client channel as
 * "CONNECTED" and "DISCONNECTED". An error disconnects the client and, when a message is given,
 * shows it in a dialog on the IDE's application thread. Clients are created lazily by
 * ClientFactory, with this manager as their listener, and cached by device.
 */
package com.talvetra.luanative.sevice.application.client;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.ClientFactory;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.sevice.AbstractService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;

import java.util.HashMap;
import java.util.Map;

public class ClientManager extends AbstractService implements iClientListener {
    /**
     * Keyed by BaseDevice, so equals and hashCode of BaseDevice decide whether a selected device
     * reuses an existing client.
     */
    private Map<BaseDevice, iClient> clientCachedMap = new HashMap<>();
    private iBroadcastChannel clientChannel = ClientChannel.getInstance();
    private iBroadcastChannel deviceChannel = DeviceChannel.getInstance();

    @Override
    protected boolean onStart() {
        openChannels();
        return true;
    }

    @Override
    protected boolean onStop() {
        closeChannels();
        return true;
    }

    @Override
    public void onConnected(iClient client) {
        clientChannel.postMessage("CONNECTED", client);
    }

    @Override
    public void onError(iClient client, String errmsg) {
        client.disconnect();
        if (errmsg != null) {
            // invokeAndWait runs the dialog on the IDE's event dispatch thread, and the calling
            // thread waits until run() has finished there.
            ApplicationManager.getApplication().invokeAndWait(new Runnable() {
                public void run() {
                    Messages.showInfoMessage(errmsg, "连接断开");
                }
            });
        }
    }

    @Override
    public <T> void onMessage(iClient client, T message) {

    }

    @Override
    public void disconnect(iClient client) {
        clientChannel.postMessage("DISCONNECTED", client);
    }

    /**
     * 打开订阅通道
     */
    private void openChannels() {
        deviceChannel.onMessage(new iBroadcastChannelListener() {
            public void onMessage(iMessageEvent event) {
                // Other device-channel events, such as "AVALIABLE", are ignored here.
                if (event.getType().equals("SELECTED")) {
                    BaseDevice device = event.getData();
                    if (device != null) {
                        startClient(device);
                    }
                }
            }
        });
    }

    /**
     * 关闭信道
     */
    private void closeChannels() {
        if (deviceChannel != null) {
            deviceChannel.close();
        }
    }

    /**
     * 打开连接
     */
    private void startClient(BaseDevice device) {
        iClient client = getClient(device);

        // For a client that is already connected, no new connect is made; "CONNECTED" is posted
        // again so subscribers still get the event.
        if (client != null && !client.isConnected()) {
            client.connect();
        } else {
            clientChannel.postMessage("CONNECTED", client);
        }
    }

    /**
     * 查询对应的客户端
     */
    private iClient getClient(BaseDevice device) {
        iClient client = clientCachedMap.get(device);
        if (client == null) {
            // The second lookup under the lock makes two threads that select the same device at
            // once create only one client.
            synchronized (this) {
                client = clientCachedMap.get(device);
                if (client == null) {
                    client = ClientFactory.getInstance(device, this);
                    clientCachedMap.put(device, client);
                }
            }
        }

        return client;
    }
}
