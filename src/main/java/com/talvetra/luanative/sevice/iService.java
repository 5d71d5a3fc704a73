/*
 * Lifecycle contract implemented by AbstractService and returned by ServiceFactory.
 */
package com.talvetra.luanative.sevice;

/**
 * 可启动、可停止的服务
 */
public interface iService {

    void start();

    void stop();

    boolean isRunning();
}
