/*
 * Wraps an application-scope channel whose name is built from a prefix, the client type and the
 * device's string form, so each client has separate send and receive channels. Any handle built
 * for the same client reaches them. Channel calls are forwarded unchanged, while post skips the
 * channel and writes the command straight to the client.
 */
package com.talvetra.luanative.client.channel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.iClient;

/**
 * 每个客户端的消息信道。接收信道上是手机发来的 LOG、ERROR、COVERAGE_SUMMARY、COVERAGE_DETAIL；
 * 发送信道的 post 把指令写给手机。
 */
public class MessageChannel implements iBroadcastChannel {
    private final iClient client;
    private final iBroadcastChannel channel;

    private MessageChannel(iClient client, String name) {
        this.client = client;
        // Example: a network client whose device prints as D gets the receive name
        // MESSAGE_RECIEVE_CLIENT_NET_D. The name depends on the device's toString, so two devices
        // that print alike share a channel.
        this.channel = BroadcastChannelFactory.getInstance(name + client.getClientType() + "_" + client.getDevice());
    }

    public static iBroadcastChannel getSendInstance(iClient client) {
        return new MessageChannel(client, "MESSAGE_SEND_");
    }

    public static iBroadcastChannel getRecieveInstance(iClient client) {
        return new MessageChannel(client, "MESSAGE_RECIEVE_");
    }

    /**
     * 发送一条 protobuf 指令给手机
     */
    public void post(Object pbCommand) {
        // Not a broadcast: listeners of this channel never see the command. With AbstractClient,
        // it is dropped when the client is not connected.
        client.send(pbCommand);
    }

    @Override
    public void postMessage(String type, Object data) {
        channel.postMessage(type, data);
    }

    @Override
    public void postMessage(iMessageEvent event) {
        channel.postMessage(event);
    }

    @Override
    public void onMessage(iBroadcastChannelListener listener) {
        channel.onMessage(listener);
    }

    @Override
    public void close() {
        channel.close();
    }
}
