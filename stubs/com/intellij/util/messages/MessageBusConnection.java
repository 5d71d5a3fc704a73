package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's {@code com.intellij.util.messages.MessageBusConnection}: the
 * subscriptions of one client on a {@link MessageBus}. Messages are delivered synchronously, so
 * nothing is ever queued for {@link #deliverImmediately()}.
 */
public class MessageBusConnection implements Disposable {

    private final MessageBus bus;
    private final Map<Topic<?>, List<Object>> subscriptions = new ConcurrentHashMap<>();

    MessageBusConnection(MessageBus bus) {
        this.bus = bus;
    }

    public <L> void subscribe(Topic<L> topic, L handler) {
        subscriptions.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
    }

    List<Object> handlers(Topic<?> topic) {
        List<Object> list = subscriptions.get(topic);
        return list == null ? new ArrayList<>() : list;
    }

    public void deliverImmediately() {
        // delivery is synchronous: no pending messages
    }

    public void disconnect() {
        subscriptions.clear();
        bus.connections.remove(this);
    }

    @Override
    public void dispose() {
        disconnect();
    }
}
