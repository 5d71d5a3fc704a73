/*
 * Project-scoped subclass of BroadcastChannelDispatcher that only stores its project; getInstance
 * passes the project and this class to the inherited static lookup to obtain the instance.
 */
package com.talvetra.luanative.sevice.project.broadcastchannel;

import com.talvetra.luanative.broadcastchannel.dispatcher.impl.BroadcastChannelDispatcher;
import com.intellij.openapi.project.Project;

public class ProjectBroadcastChannelDispatcher extends BroadcastChannelDispatcher {

    private Project project;
    public ProjectBroadcastChannelDispatcher(Project project) {
        this.project = project;
    }

    public static BroadcastChannelDispatcher getInstance(Project project) {
        return BroadcastChannelDispatcher.getInstance(project, ProjectBroadcastChannelDispatcher.class);
    }
}
