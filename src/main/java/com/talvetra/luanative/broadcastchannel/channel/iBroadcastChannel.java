/*
 * Declares a named channel handle that can post a message by type and data, forward an existing
 * event, subscribe a listener, and close to drop the listeners this handle added.
 */
package com.talvetra.luanative.broadcastchannel.channel;

import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;

/**
 * 命名广播信道的一个句柄。同名（同一作用域）的句柄共享订阅者，close() 只移除本句柄订阅的监听者。
 */
public interface iBroadcastChannel {

    void postMessage(String type, Object data);

    /**
     * 转发一条已有的消息
     */
    void postMessage(iMessageEvent event);

    void onMessage(iBroadcastChannelListener listener);

    void close();
}
