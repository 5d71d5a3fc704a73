/*
 * A publish gathers handlers from this bus's connections, then from each child bus depth first,
 * and calls them in turn. A handler's exception is printed and the other handlers still run.
 */
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IntelliJ Platform's message bus ({@code com.intellij.util.messages.MessageBus}).
 * Handlers subscribe through connections; a publisher delivers each call at once, in the caller's
 * thread, to the handlers of this bus and of its child buses (a project bus is a child of the
 * application bus, as in the IDE).
 */
public class MessageBus implements Disposable {

    private final MessageBus parent;
    private final List<MessageBus> children = new CopyOnWriteArrayList<>();
    final List<MessageBusConnection> connections = new CopyOnWriteArrayList<>();
    private volatile boolean disposed;

    public MessageBus(MessageBus parent) {
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public MessageBusConnection connect() {
        MessageBusConnection connection = new MessageBusConnection(this);
        connections.add(connection);
        return connection;
    }

    /**
     * The disposable is ignored, so the connection lasts until disconnect is called. On the
     * platform, disposing the parent disconnects it.
     */
    public MessageBusConnection connect(Disposable parentDisposable) {
        return connect();
    }

    @SuppressWarnings("unchecked")
    public <L> L syncPublisher(Topic<L> topic) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            deliver(topic, method, args);
            return null;
        };
        return (L) Proxy.newProxyInstance(topic.getListenerClass().getClassLoader(),
                new Class[]{topic.getListenerClass()}, handler);
    }

    private void deliver(Topic<?> topic, Method method, Object[] args) {
        if (disposed) {
            return;
        }
        List<Object> handlers = new ArrayList<>();
        collect(topic, handlers);
        for (Object h : handlers) {
            try {
                method.setAccessible(true);
                method.invoke(h, args);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void collect(Topic<?> topic, List<Object> handlers) {
        for (MessageBusConnection c : connections) {
            handlers.addAll(c.handlers(topic));
        }
        for (MessageBus child : children) {
            child.collect(topic, handlers);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposed = true;
        connections.clear();
        if (parent != null) {
            parent.children.remove(this);
        }
    }
}
