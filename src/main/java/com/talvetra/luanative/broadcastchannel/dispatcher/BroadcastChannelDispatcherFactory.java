/*
 * Hands out the dispatcher for the application or for one project. The application one comes from
 * BroadcastChannelDispatcher's own per-scope cache; the project one is obtained through
 * ProjectBroadcastChannelDispatcher.
 */
package com.talvetra.luanative.broadcastchannel.dispatcher;

import com.talvetra.luanative.broadcastchannel.dispatcher.impl.BroadcastChannelDispatcher;
import com.talvetra.luanative.sevice.project.broadcastchannel.ProjectBroadcastChannelDispatcher;
import com.intellij.openapi.project.Project;

public class BroadcastChannelDispatcherFactory {

    /**
     * 应用级分发器
     */
    public static iBroadcastChannelDispatcher getInstance() {
        return BroadcastChannelDispatcher.getApplicationInstance();
    }

    /**
     * 项目级分发器
     */
    public static iBroadcastChannelDispatcher getInstance(Project project) {
        return ProjectBroadcastChannelDispatcher.getInstance(project);
    }
}
