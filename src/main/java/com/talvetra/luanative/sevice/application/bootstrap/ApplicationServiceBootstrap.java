/*
 * Starts the application-wide services in a fixed order: the broadcast channel dispatcher first,
 * then DeviceFinderService and ClientManager through the base class's bootstrap.
 */
package com.talvetra.luanative.sevice.application.bootstrap;

import com.talvetra.luanative.broadcastchannel.dispatcher.BroadcastChannelDispatcherFactory;
import com.talvetra.luanative.broadcastchannel.dispatcher.iBroadcastChannelDispatcher;
import com.talvetra.luanative.sevice.application.client.ClientManager;
import com.talvetra.luanative.sevice.application.device.DeviceFinderService;
import com.talvetra.luanative.sevice.bootstrap.AbstractServiceBootstrap;

/**
 * 应用级服务的启动器：先启动应用级消息分发，再启动设备发现与客户端管理
 */
public class ApplicationServiceBootstrap extends AbstractServiceBootstrap {

    private iBroadcastChannelDispatcher channelDispatcher;

    @Override
    protected boolean onStart() {
        channelDispatcher = BroadcastChannelDispatcherFactory.getInstance();
        channelDispatcher.start();

        bootstrap(DeviceFinderService.class);
        bootstrap(ClientManager.class);
        return true;
    }

    @Override
    protected boolean onStop() {
        // The base class's stop step runs while the dispatcher is still up, and the dispatcher is
        // stopped last.
        super.onStop();
        // The dispatcher is only set once onStart has run.
        if (channelDispatcher != null) {
            channelDispatcher.stop();
        }
        return true;
    }
}
