/*
 * Runs background tasks on one shared cached thread pool.
 */
package com.talvetra.mmpaas.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtils {
    /**
     * Daemon workers, all named mmpaas-worker, do not keep the JVM alive; the cached pool reuses
     * idle threads and creates new ones on demand.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "mmpaas-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
