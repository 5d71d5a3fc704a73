/*
 * Creates channel handles for a name, either in the application scope (null scope) or in one
 * project's scope. Handles are not cached: two handles share messages only because the subscriber
 * registry is keyed by scope and name.
 */
package com.talvetra.luanative.broadcastchannel.channel;

import com.talvetra.luanative.broadcastchannel.channel.impl.BroadcastChannel;
import com.intellij.openapi.project.Project;

/**
 * 每次调用返回一个新句柄；同一作用域（应用或某个项目）下同名的句柄互通消息。
 */
public class BroadcastChannelFactory {

    /**
     * 应用级信道
     */
    public static iBroadcastChannel getInstance(String name) {
        return new BroadcastChannel(null, name);
    }

    /**
     * 项目级信道
     */
    public static iBroadcastChannel getInstance(Project project, String name) {
        return new BroadcastChannel(project, name);
    }
}
