/*
 * Returns the broadcast channel named DEVICE from BroadcastChannelFactory, either without a
 * project or for a given project, so senders and listeners of device events meet on one channel.
 */
package com.talvetra.luanative.device.channel;

import com.talvetra.luanative.broadcastchannel.channel.BroadcastChannelFactory;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.intellij.openapi.project.Project;

/**
 * 设备信道：AVALIABLE、UNAVALIABLE、SYNC_AVALIABLE_LIST、REQUEST_AVALIABLE_LIST、SELECTED，
 * 项目内另有 DESELECTED、FAIL_TO_SELECTED
 */
public class DeviceChannel {
    private static final String CHANNEL_NAME = "DEVICE";

    public static iBroadcastChannel getInstance() {
        return BroadcastChannelFactory.getInstance(CHANNEL_NAME);
    }

    public static iBroadcastChannel getInstance(Project project) {
        return BroadcastChannelFactory.getInstance(project, CHANNEL_NAME);
    }
}
