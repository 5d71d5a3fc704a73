/*
 * Callback through which a channel hands each delivered message to one subscriber.
 */
package com.talvetra.luanative.broadcastchannel.channel;

import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;

/**
 * 订阅者：收到信道上的每一条消息
 */
public interface iBroadcastChannelListener {
    void onMessage(iMessageEvent event);
}
