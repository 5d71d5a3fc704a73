/*
 * Relays device and client events between the application-wide device and client channels and this
 * project's own channels. It remembers which devices the project has selected and which client is
 * connected for each device. It posts OPEN to the project client channel only when a device is
 * both selected and connected, whichever of the two events arrives first. Starting registers three
 * listeners and obtains the project channels; stopping closes all four channels.
 */
package com.talvetra.luanative.sevice.project.client;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.sevice.AbstractService;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClientDispatcher extends AbstractService {
    private Project project;

    private iBroadcastChannel clientApplicationChannel = ClientChannel.getInstance();
    private iBroadcastChannel deviceApplicationChannel = DeviceChannel.getInstance();

    private iBroadcastChannel deviceProjectChannel;
    private iBroadcastChannel clientProjectChannel;

    /**
     * Devices selected in this project; because it is a set, selecting the same device twice keeps
     * one entry.
     */
    private Set<BaseDevice> deviceSet = new HashSet<>();
    /**
     * Connected clients keyed by their device; a second CONNECTED for the same device replaces the
     * earlier client.
     */
    private Map<BaseDevice, iClient> clientMap = new HashMap<>();

    public ClientDispatcher(Project project) {
        this.project = project;
    }

    @Override
    protected boolean onStart() {
        openChannel();
        return true;
    }

    @Override
    protected boolean onStop() {
        closeChannel();
        return true;
    }

    private void openChannel() {
        deviceApplicationChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // Availability events are forwarded unchanged to the project device channel; any
                // other type is ignored.
                if (event.getType().equals("AVALIABLE")) {
                    deviceProjectChannel.postMessage(event);
                } else if (event.getType().equals("UNAVALIABLE")) {
                    deviceProjectChannel.postMessage(event);
                } else if (event.getType().equals("SYNC_AVALIABLE_LIST")) {
                    deviceProjectChannel.postMessage(event);
                }
            }
        });

        clientApplicationChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                if (event.getType().equals("CONNECTED")) {
                    iClient client = event.getData();
                    clientMap.put(client.getDevice(), client);

                    // Example: the device was selected earlier but its client only connects now,
                    // so OPEN is sent here rather than from the SELECTED branch.
                    if (deviceSet.contains(client.getDevice())) {
                        clientProjectChannel.postMessage("OPEN", client);
                    }
                } else if (event.getType().equals("DISCONNECTED")) {
                    iClient client = event.getData();
                    clientMap.remove(client.getDevice());

                    // CLOSE is posted whether or not the device was selected, and the project is
                    // also told that selecting the device failed.
                    clientProjectChannel.postMessage("CLOSE", client);
                    deviceProjectChannel.postMessage("FAIL_TO_SELECTED", client.getDevice());
                }
            }
        });

        deviceProjectChannel = DeviceChannel.getInstance(project);
        deviceProjectChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                if (event.getType().equals("SELECTED")) {
                    deviceSet.add(event.getData());

                    // With no connected client yet, the selection is forwarded to the application
                    // device channel, and OPEN waits for a later CONNECTED.
                    if (clientMap.containsKey(event.getData())) {
                        clientProjectChannel.postMessage("OPEN", clientMap.get(event.getData()));
                    } else {
                        deviceApplicationChannel.postMessage(event);
                    }
                } else if (event.getType().equals("DESELECTED")) {
                    // CLOSE is sent only for a device that was selected and has a client; removal
                    // from the set happens either way.
                    if (deviceSet.contains(event.getData())) {
                        if (clientMap.containsKey(event.getData())) {
                            clientProjectChannel.postMessage("CLOSE", clientMap.get(event.getData()));
                        }
                    }

                    deviceSet.remove(event.getData());
                } else if (event.getType().equals("REQUEST_AVALIABLE_LIST")) {
                    deviceApplicationChannel.postMessage(event);
                }
            }
        });

        clientProjectChannel = ClientChannel.getInstance(project);
    }

    private void closeChannel() {
        deviceApplicationChannel.close();
        clientApplicationChannel.close();
        clientProjectChannel.close();
        deviceProjectChannel.close();
    }
}
