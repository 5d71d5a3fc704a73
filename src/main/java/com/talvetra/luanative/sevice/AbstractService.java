/*
 * Gives services a start/stop lifecycle guarded by an atomic running flag, so repeated or
 * concurrent calls run each hook at most once per transition. It also provides static lookups of
 * services registered with the IntelliJ platform.
 */
package com.talvetra.luanative.sevice;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务基类：start() 只在未运行时调用 onStart()，运行标记在 onStart() 之前置上；
 * stop() 只在运行时调用 onStop()。
 */
public abstract class AbstractService implements iService {

    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 应用级服务（plugin.xml 中注册的 applicationService）
     */
    public static Object getInstance(Class cls) {
        return ServiceManager.getService(cls);
    }

    /**
     * 项目级服务（plugin.xml 中注册的 projectService）
     */
    public static Object getInstance(Project project, Class cls) {
        return ServiceManager.getService(project, cls);
    }

    protected abstract boolean onStart();

    protected abstract boolean onStop();

    @Override
    public void start() {
        // The flag is set before onStart, so a start() from another thread or from inside onStart
        // returns without calling it again. A false result clears the flag so a later start() can
        // retry.
        if (running.compareAndSet(false, true)) {
            if (!onStart()) {
                running.set(false);
            }
        }
    }

    @Override
    public void stop() {
        // onStop's result is not used, and the service counts as stopped either way.
        if (running.compareAndSet(true, false)) {
            onStop();
        }
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }
}
