/*
 * Keeps one dispatcher per scope in a static map and gives each a single-thread executor while it
 * is started, so deliveries queued for a scope run one at a time in submission order. onStart
 * creates the executor and onStop clears and shuts it down. The isRunning state inherited from
 * AbstractService decides whether channels use the dispatcher, and they check it through
 * getRunningDispatcher.
 */
package com.talvetra.luanative.broadcastchannel.dispatcher.impl;

import com.talvetra.luanative.broadcastchannel.dispatcher.iBroadcastChannelDispatcher;
import com.talvetra.luanative.sevice.AbstractService;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 每个作用域一个分发器，按作用域缓存。启动后该作用域的消息按发送顺序在一个后台线程上投递，
 * 停止后回到发送线程上直接投递。
 */
public class BroadcastChannelDispatcher extends AbstractService implements iBroadcastChannelDispatcher {

    private static final Object APPLICATION_SCOPE = new Object();
    private static final Map<Object, BroadcastChannelDispatcher> dispatcherMap = new ConcurrentHashMap<>();

    /**
     * Volatile because posting threads read it while start and stop replace it. Null means not
     * started or already stopped.
     */
    private volatile ExecutorService executor;

    public static BroadcastChannelDispatcher getApplicationInstance() {
        return dispatcherMap.computeIfAbsent(APPLICATION_SCOPE, k -> new BroadcastChannelDispatcher());
    }

    public static BroadcastChannelDispatcher getInstance(Project project, Class cls) {
        // The first call for a project builds the dispatcher by reflection through cls's Project
        // constructor. If that fails, the error is printed and a plain dispatcher is cached for
        // that project, so later calls return it without retrying.
        return dispatcherMap.computeIfAbsent(project, k -> {
            try {
                return (BroadcastChannelDispatcher) cls.getConstructor(Project.class).newInstance(project);
            } catch (Exception e) {
                e.printStackTrace();
                return new BroadcastChannelDispatcher();
            }
        });
    }

    /**
     * 作用域（null 为应用）正在运行的分发器，没有则为 null
     */
    public static BroadcastChannelDispatcher getRunningDispatcher(Object scope) {
        // A null scope maps to the same key as getApplicationInstance, matching the
        // null-as-application rule in BroadcastChannel.
        BroadcastChannelDispatcher dispatcher = dispatcherMap.get(scope == null ? APPLICATION_SCOPE : scope);
        if (dispatcher != null && dispatcher.isRunning()) {
            return dispatcher;
        }
        return null;
    }

    public void dispatch(Runnable delivery) {
        // Reads the field once, so a concurrent stop cannot clear it between the check and the
        // call. If there is no executor, or execute is rejected after shutdown, the delivery runs
        // on the caller's thread instead of being lost.
        ExecutorService current = executor;
        if (current != null) {
            try {
                current.execute(delivery);
                return;
            } catch (RejectedExecutionException ignored) {
            }
        }
        delivery.run();
    }

    @Override
    protected boolean onStart() {
        // Daemon thread, so a dispatcher that is never stopped does not keep the JVM alive.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "LuaNative-BroadcastChannel");
            thread.setDaemon(true);
            return thread;
        });
        return true;
    }

    @Override
    protected boolean onStop() {
        ExecutorService current = executor;
        // Clearing the field before shutdown sends new posts to direct delivery, while shutdown
        // still runs deliveries already queued.
        executor = null;
        if (current != null) {
            current.shutdown();
        }
        return true;
    }
}
