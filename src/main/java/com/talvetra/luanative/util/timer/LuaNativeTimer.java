/*
 * Runs a single delayed task per instance on one daemon scheduler thread shared by all instances,
 * so tasks of different timers run one after another and never keep the JVM alive.
 */
package com.talvetra.luanative.util.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 一次性定时器：schedule 后到期执行一次任务，到期前 isRunning() 为真，resetDelay 重新计时
 */
public class LuaNativeTimer {

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "LuaNative-Timer");
        thread.setDaemon(true);
        return thread;
    });

    private iLuaTimerTaskHandler handler;
    private ScheduledFuture<?> future;
    /**
     * Incremented on every reschedule; a task whose captured value no longer matches has been
     * superseded and skips itself.
     */
    private int generation;

    public synchronized boolean isRunning() {
        return future != null && !future.isDone();
    }

    public synchronized void schedule(iLuaTimerTaskHandler handler, int delay) {
        this.handler = handler;
        // For example, after schedule(h, 500) followed by resetDelay(1000) 300 ms later, the task
        // runs once, about 1300 ms after scheduling.
        resetDelay(delay);
    }

    public synchronized void resetDelay(int delay) {
        if (handler == null) {
            return;
        }
        if (future != null) {
            // cancel(false) does not interrupt a task that has already begun, so the generation
            // check covers that case.
            future.cancel(false);
        }
        final iLuaTimerTaskHandler task = handler;
        final int current = ++generation;
        future = scheduler.schedule(() -> {
            synchronized (LuaNativeTimer.this) {
                if (current != generation) {
                    return;
                }
                // Cleared before doTask so isRunning reports false while the task runs, and doTask
                // runs outside the lock so it does not block other timer calls.
                future = null;
            }
            task.doTask();
        }, delay, TimeUnit.MILLISECONDS);
    }
}
