/*
 * Names the broadcast channel "PORT" and an "APPLY" action string for use on it, and hands out
 * that channel from BroadcastChannelFactory, either without a project or bound to one.
 */
package com.talvetra.luanative.project.port.channel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.intellij.openapi.project.Project;

public class PortChannel {
    public final static String CHANNEL_NAME = "PORT";
    public final static String APPLY_ACTION = "APPLY";

    public static iBroadcastChannel getInstance(){
        return BroadcastChannelFactory.getInstance(CHANNEL_NAME);
    }

    public static iBroadcastChannel getInstance(Project project){
        return BroadcastChannelFactory.getInstance(project,CHANNEL_NAME);
    }
}
