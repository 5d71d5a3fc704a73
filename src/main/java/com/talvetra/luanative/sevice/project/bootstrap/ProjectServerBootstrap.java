/*
 * Starts and stops the per-project services in a fixed order, and listens on the project's port
 * channel for an APPLY message that stops everything and restarts the IDE. onStart first starts
 * the broadcast dispatcher. It then bootstraps the entry file manager, opens the port channel, and
 * bootstraps the sync, document, client and file listener services. onStop closes the channel,
 * runs the inherited stop logic and stops the dispatcher last. The isStopped flag is the only
 * running state this class keeps.
 */
package com.talvetra.luanative.sevice.project.bootstrap;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.dispatcher.BroadcastChannelDispatcherFactory;
import com.talvetra.luanative.broadcastchannel.dispatcher.iBroadcastChannelDispatcher;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.project.port.channel.PortChannel;
import com.talvetra.luanative.sevice.bootstrap.AbstractServiceBootstrap;
import com.talvetra.luanative.sevice.project.ProjectSyncService;
import com.talvetra.luanative.sevice.project.client.ClientDispatcher;
import com.talvetra.luanative.sevice.project.document.LuaDocumentListenerService;
import com.talvetra.luanative.sevice.project.file.LuaVirtualFileListenerService;
import com.talvetra.luanative.sevice.project.file.entryfile.LuaEntryFileManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

public class ProjectServerBootstrap extends AbstractServiceBootstrap {
    /**
     * Returns null for a disposed project instead of asking the service manager, so callers must
     * check the result.
     */
    public static ProjectServerBootstrap getIntance(Project project) {
        if (project.isDisposed()) {
            return null;
        }
        return ServiceManager.getService(project, ProjectServerBootstrap.class);
    }

    private Project project;
    private iBroadcastChannelDispatcher channelDispatcher;
    private iBroadcastChannel portChannel;

    /**
     * Starts true so isRunning reports false until onStart has run.
     */
    private boolean isStopped = true;

    public ProjectServerBootstrap(Project project) {
        this.project = project;
    }

    @Override
    protected boolean onStart() {
        isStopped = false;
        channelDispatcher = BroadcastChannelDispatcherFactory.getInstance(project);
        // The factory may return null; the service bootstraps and the channel setup still go ahead
        // without a dispatcher.
        if (channelDispatcher != null) {
            channelDispatcher.start();
        }

        bootstrap(LuaEntryFileManager.class, project);
        openChannel();

        bootstrap(ProjectSyncService.class, project);
        bootstrap(LuaDocumentListenerService.class, project);
        bootstrap(ClientDispatcher.class, project);
        bootstrap(LuaVirtualFileListenerService.class, project);

        return true;
    }

    @Override
    protected boolean onStop() {
        isStopped = true;
        closeChannel();
        super.onStop();
        if (channelDispatcher != null) {
            channelDispatcher.stop();
        }

        return true;
    }

    @Override
    public boolean isRunning() {
        return !isStopped;
    }

    private void openChannel() {
        portChannel = PortChannel.getInstance(project);
        portChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // On APPLY this project's services are stopped first, and only then does the whole
                // application restart.
                if (event.getType().equals("APPLY")) {
                    stop();
                    ApplicationManager.getApplication().restart();
                }
            }
        });
    }

    private void closeChannel() {
        // Null when onStop runs without a prior onStart, since only openChannel assigns this
        // field.
        if (portChannel != null) {
            portChannel.close();
        }
    }
}
