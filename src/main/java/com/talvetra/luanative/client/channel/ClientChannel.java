/*
 * Gives application-wide and per-project handles to the channel named CLIENT. The two handles
 * share the name but reach different subscriber lists because their scopes differ.
 */
package com.talvetra.luanative.client.channel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.intellij.openapi.project.Project;

/**
 * 客户端信道：应用级 CONNECTED、DISCONNECTED；项目级 OPEN、CLOSE（数据都是 iClient）
 */
public class ClientChannel {
    private static final String CHANNEL_NAME = "CLIENT";

    public static iBroadcastChannel getInstance() {
        return BroadcastChannelFactory.getInstance(CHANNEL_NAME);
    }

    public static iBroadcastChannel getInstance(Project project) {
        return BroadcastChannelFactory.getInstance(project, CHANNEL_NAME);
    }
}
