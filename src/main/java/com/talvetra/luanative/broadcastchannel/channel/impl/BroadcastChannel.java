/*
 * Implements channel handles over one static registry of subscriber lists, keyed first by scope
 * and then by name, so every handle with the same scope and name reaches the same listeners. At
 * each post the handle asks whether its scope's dispatcher is running. If it is, delivery is
 * queued there; otherwise listeners run on the posting thread. Each subscription remembers the
 * handle that added it, which lets close remove only that handle's listeners.
 */
package com.talvetra.luanative.broadcastchannel.channel.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.dispatcher.impl.BroadcastChannelDispatcher;
import com.talvetra.luanative.broadcastchannel.event.MessageEventFactory;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信道句柄。订阅者按作用域（null 为应用）和名字登记，按订阅顺序收到消息；
 * 作用域的分发器在运行时由分发器线程投递，否则在发送线程上直接投递。
 */
public class BroadcastChannel implements iBroadcastChannel {

    /**
     * Entries are created on first use and are not removed here, so a name whose handles have all
     * closed keeps an empty list.
     */
    private static final Map<Object, Map<String, List<Subscription>>> subscriptions = new ConcurrentHashMap<>();
    /**
     * Key used when scope is null, because ConcurrentHashMap does not accept null keys.
     */
    private static final Object APPLICATION_SCOPE = new Object();

    private final Object scope;
    private final String name;

    public BroadcastChannel(Object scope, String name) {
        this.scope = scope;
        this.name = name;
    }

    @Override
    public void postMessage(String type, Object data) {
        postMessage(MessageEventFactory.getInstance(type, data));
    }

    @Override
    public void postMessage(iMessageEvent event) {
        // Running state is checked once, at post time. If the dispatcher stops afterwards,
        // dispatch runs the delivery on the calling thread instead.
        BroadcastChannelDispatcher dispatcher = BroadcastChannelDispatcher.getRunningDispatcher(scope);
        if (dispatcher != null) {
            dispatcher.dispatch(() -> deliver(event));
        } else {
            deliver(event);
        }
    }

    @Override
    public void onMessage(iBroadcastChannelListener listener) {
        if (listener != null) {
            getSubscriptions().add(new Subscription(this, listener));
        }
    }

    @Override
    public void close() {
        // Compares handles by identity, so subscriptions added by other handles with the same name
        // stay.
        getSubscriptions().removeIf(subscription -> subscription.channel == this);
    }

    private void deliver(iMessageEvent event) {
        // Iterates a copy-on-write snapshot, so listeners added or removed during delivery do not
        // affect this message. A listener that throws does not stop the rest.
        for (Subscription subscription : getSubscriptions()) {
            try {
                subscription.listener.onMessage(event);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private List<Subscription> getSubscriptions() {
        Object key = scope == null ? APPLICATION_SCOPE : scope;
        return subscriptions.computeIfAbsent(key, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    private static class Subscription {
        private final BroadcastChannel channel;
        private final iBroadcastChannelListener listener;

        private Subscription(BroadcastChannel channel, iBroadcastChannelListener listener) {
            this.channel = channel;
            this.listener = listener;
        }
    }
}
