/*
 * Ties the application service bootstrap to the IntelliJ application component lifecycle:
 * initComponent starts it when the component is created, and disposeComponent stops it on
 * disposal. If the factory returns null, neither method does anything.
 */
package com.talvetra.luanative.sevice.application.bootstrap;

import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;
import com.intellij.openapi.components.ApplicationComponent;

/**
 * 插件启动时启动应用级服务（设备发现、客户端管理），退出时停止
 */
public class ApplicationServiceStarter implements ApplicationComponent {

    @Override
    public void initComponent() {
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getApplicationInstance();
        if (bootstrap != null) {
            bootstrap.start();
        }
    }

    @Override
    public void disposeComponent() {
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getApplicationInstance();
        if (bootstrap != null) {
            bootstrap.stop();
        }
    }
}
