/*
 * Drives NetDeivceFinder end to end over loopback: a free port goes into LuaNativeProjectSetting,
 * the finder listens there, and a PhoneStandIn connects to it. The listener turns finder callbacks
 * into strings and devices in two queues, which the test polls with timeouts so each asynchronous
 * event is awaited in turn. Selecting the device on DeviceChannel makes ClientManager post
 * CONNECTED on ClientChannel. After that, a log and an update command travel through the client's
 * MessageChannel instances. Closing the phone must yield DISCONNECTED and UNAVALIABLE, and a
 * stopped and restarted finder must accept a phone on the same port again.
 */
package com.talvetra.luanative.sevice.application.device.finder.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.client.channel.ClientChannel;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.codec.PBCommandFactory;
import com.talvetra.luanative.codec.protobuf.PBLogCommand;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.sevice.application.client.ClientManager;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import phone.PhoneStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * P7 (net) on loopback: the phone stand-in appears, selecting it connects through ClientManager on the
 * socket the finder accepted, commands flow both ways, and stopping the phone makes it unavailable.
 */
class NetDeivceFinderTest {

    /**
     * Finder threads add to these queues while the test blocks in poll with a timeout, so no fixed
     * sleeps are needed to wait for callbacks.
     */
    private final BlockingQueue<String> finderEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<BaseDevice> devices = new LinkedBlockingQueue<>();

    /**
     * Start, error and stop callbacks are ignored here. Each availability change is recorded, and
     * the device is queued separately so its name and serial can be checked after the event.
     */
    private final iDeviceFinderListener listener = new iDeviceFinderListener() {
        public void onStart(iDeviceFinder finder) { }
        public void onError(iDeviceFinder finder, String errmsg) { }
        public void onStop(iDeviceFinder finder) { }
        public void onDeviceAviliable(iDeviceFinder finder, BaseDevice device) {
            finderEvents.add("AVALIABLE");
            devices.add(device);
        }
        public void onDeviceUnaviliable(iDeviceFinder finder, BaseDevice device) {
            finderEvents.add("UNAVALIABLE");
        }
    };

    /**
     * Connects a PhoneStandIn to the port with serial NET-TEST-1; files it receives are stored
     * under dir, and its printed output goes to a discarded buffer. If nothing listens yet,
     * connect throws ConnectException, which callers retry on.
     */
    private PhoneStandIn startPhone(int port, Path dir) throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("port", String.valueOf(port));
        options.put("dir", dir.toString());
        options.put("serial", "NET-TEST-1");
        PhoneStandIn phone = new PhoneStandIn(options, new PrintStream(new ByteArrayOutputStream()));
        phone.connect();
        return phone;
    }

    @Test
    void phoneAppearsConnectsExchangesCommandsAndIsRemoved(@TempDir Path dir) throws Exception {
        int port;
        // Binding port 0 lets the OS choose an unused port, and closing the socket at once frees
        // that number for the finder to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The finder takes its port from this static setting, so it is set before the finder is
        // created and started.
        LuaNativeProjectSetting.setNetPort(port);
        NetDeivceFinder finder = new NetDeivceFinder(listener);
        ClientManager clientManager = new ClientManager();
        iBroadcastChannel clientChannel = ClientChannel.getInstance();
        BlockingQueue<iMessageEvent> clientEvents = new LinkedBlockingQueue<>();
        // The subscription is made before anything starts, so a CONNECTED event cannot be posted
        // before the queue is listening.
        clientChannel.onMessage(clientEvents::add);
        try {
            finder.start();
            clientManager.start();
            PhoneStandIn phone = null;
            // Up to 50 attempts 100 ms apart, about 5 seconds, give the finder time to open its
            // listening socket.
            for (int i = 0; i < 50 && phone == null; i++) {   // the finder binds on its own thread
                try {
                    phone = startPhone(port, dir);
                } catch (java.net.ConnectException e) {
                    Thread.sleep(100);
                }
            }
            // poll returns null on timeout, so a missing event fails this assertion instead of
            // hanging the test.
            assertEquals("AVALIABLE", finderEvents.poll(5, TimeUnit.SECONDS));
            BaseDevice device = devices.poll(5, TimeUnit.SECONDS);
            assertEquals("PhoneStandIn", device.getName());
            assertEquals("NET-TEST-1", device.getSerialNumber());

            // Posting SELECTED with the device on the application DeviceChannel is what makes
            // ClientManager open a client. The CONNECTED event that follows carries that iClient
            // as its data.
            DeviceChannel.getInstance().postMessage("SELECTED", device);
            iMessageEvent connected = clientEvents.poll(5, TimeUnit.SECONDS);
            assertEquals("CONNECTED", connected.getType());
            iClient client = connected.getData();
            assertEquals("CLIENT_NET", client.getClientType());

            BlockingQueue<iMessageEvent> received = new LinkedBlockingQueue<>();
            // The receive channel is looked up per client, so messages from this phone arrive here
            // as typed events; a LOG event carries a PBLogCommand.pblogcommand.
            MessageChannel.getRecieveInstance(client).onMessage(received::add);
            phone.sendLog("hello");
            iMessageEvent log = received.poll(5, TimeUnit.SECONDS);
            assertEquals("LOG", log.getType());
            assertEquals("hello", ((PBLogCommand.pblogcommand) log.getData()).getLog());

            ((MessageChannel) MessageChannel.getSendInstance(client)).post(PBCommandFactory.getUpdateCommand("f", "ui/a.lua", "x = 1"));
            // The update command sent above names ui/a.lua, which the phone stores under dir. The
            // loop waits up to 5 seconds until the file exists and is non-empty, since a
            // zero-length file may be seen before its content is written.
            Path stored = dir.resolve("ui/a.lua");
            for (int i = 0; i < 50 && (!Files.exists(stored) || Files.size(stored) == 0); i++) {
                Thread.sleep(100);
            }
            assertEquals("x = 1", Files.readString(stored));

            // Closing the phone ends its socket. That must surface both as DISCONNECTED on
            // ClientChannel and as UNAVALIABLE from the finder.
            phone.close();
            assertEquals("DISCONNECTED", clientEvents.poll(5, TimeUnit.SECONDS).getType());
            assertEquals("UNAVALIABLE", finderEvents.poll(5, TimeUnit.SECONDS));

            // a restarted finder binds the port again
            finder.stop();
            // Start after stop must be able to bind the same port again; the retry loop covers the
            // time the finder's thread needs to listen.
            finder.start();
            phone = null;
            for (int i = 0; i < 50 && phone == null; i++) {
                try {
                    phone = startPhone(port, dir);
                } catch (java.net.ConnectException e) {
                    Thread.sleep(100);
                }
            }
            // Fails if all 50 attempts threw ConnectException.
            assertNotNull(phone);
            assertEquals("AVALIABLE", finderEvents.poll(5, TimeUnit.SECONDS));
            phone.close();
        } finally {
            // Cleanup runs even when an assertion fails. The port setting is static and shared, so
            // it is reset to keep later tests from inheriting the random port.
            clientChannel.close();
            clientManager.stop();
            finder.stop();
            LuaNativeProjectSetting.setNetPort(8173);
        }
    }
}
