/*
 * Tests iOSUsbDeviceFinder and AndroidUsbDeviceFinder, each against an external helper the test
 * prepares: a UsbmuxdStandIn serving the usbmuxd socket, or an adb script found on the PATH. Each
 * test points the matching USB port setting at a free port where a PhoneStandIn listens. It then
 * checks that the finder reports the device, that the client ClientFactory builds for it connects
 * and delivers a file, and that detaching the device yields UNAVALIABLE. Finder and client
 * callbacks become strings in blocking queues polled with timeouts. A test is skipped through an
 * assumption when its environment is not available.
 */
package com.talvetra.luanative.sevice.application.device.finder.impl;

import com.talvetra.luanative.client.ClientFactory;
import com.talvetra.luanative.client.channel.MessageChannel;
import com.talvetra.luanative.client.iClient;
import com.talvetra.luanative.client.iClientListener;
import com.talvetra.luanative.codec.PBCommandFactory;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.sevice.application.device.DeviceFinderService;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import usbmuxd.UsbmuxdStandIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * P7 (USB): each USB finder against its stand-in (usbmuxd socket, adb script), and its client
 * connecting through the stand-in to the phone stand-in listening as the device port.
 */
class UsbDeviceFinderTest {

    /**
     * Finder events as strings; an error is stored as "ERROR " plus its message, so a test can
     * match on the prefix.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<BaseDevice> devices = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> clientEvents = new LinkedBlockingQueue<>();

    /**
     * onError records the event and also hands it to a new DeviceFinderService, so that service's
     * error handling runs during the test.
     */
    private final iDeviceFinderListener finderListener = new iDeviceFinderListener() {
        public void onStart(iDeviceFinder finder) { }
        public void onError(iDeviceFinder finder, String errmsg) {
            events.add("ERROR " + errmsg);
            new DeviceFinderService().onError(finder, errmsg);   // as the plug-in relays it
        }
        public void onStop(iDeviceFinder finder) { }
        public void onDeviceAviliable(iDeviceFinder finder, BaseDevice device) {
            events.add("AVALIABLE");
            devices.add(device);
        }
        public void onDeviceUnaviliable(iDeviceFinder finder, BaseDevice device) {
            events.add("UNAVALIABLE");
        }
    };

    /**
     * Records connect, error and disconnect of the client. Incoming messages are ignored because
     * the check is made on the file the phone stores.
     */
    private final iClientListener clientListener = new iClientListener() {
        public void onConnected(iClient client) { clientEvents.add("CONNECTED"); }
        public void onError(iClient client, String errmsg) { clientEvents.add("ERROR " + errmsg); }
        public <T> void onMessage(iClient client, T message) { }
        public void disconnect(iClient client) { clientEvents.add("DISCONNECTED"); }
    };

    /**
     * Binds port 0 so the OS picks an unused port, then releases it for the phone to bind.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * The phone waits on this port for the client to connect, instead of dialing out as it does in
     * the net test.
     */
    private static PhoneStandIn listeningPhone(int port, Path dir) throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("dir", dir.toString());
        PhoneStandIn phone = new PhoneStandIn(options, new PrintStream(new ByteArrayOutputStream()));
        phone.listen(port);
        return phone;
    }

    /**
     * Connects the device's client, sends one file and waits for it in the phone's folder.
     */
    private void connectAndSync(BaseDevice device, Path dir) throws Exception {
        // ClientFactory picks the client type for the device, and its outcome is reported through
        // clientListener. The poll therefore waits for the asynchronous connect to finish.
        iClient client = ClientFactory.getInstance(device, clientListener);
        client.connect();
        assertEquals("CONNECTED", clientEvents.poll(5, TimeUnit.SECONDS));
        ((MessageChannel) MessageChannel.getSendInstance(client)).post(PBCommandFactory.getUpdateCommand("f", "main.lua", "print(1)"));
        // Waits up to 5 seconds (50 × 100 ms) for a non-empty main.lua before comparing its
        // content; the client is disconnected before the caller detaches the device.
        Path stored = dir.resolve("main.lua");
        for (int i = 0; i < 50 && (!Files.exists(stored) || Files.size(stored) == 0); i++) {
            Thread.sleep(100);
        }
        assertEquals("print(1)", Files.readString(stored));
        client.disconnect();
    }

    @Test
    void iOSDeviceFromUsbmuxdStandIn(@TempDir Path dir) throws Exception {
        // The test needs to create the socket at this path itself. It is skipped when the path
        // already exists or its folder is not writable, rather than replacing an existing socket.
        File socket = new File("/var/run/usbmuxd");
        assumeTrue(!socket.exists() && socket.getParentFile().canWrite(), "needs a free, writable /var/run/usbmuxd");
        UsbmuxdStandIn usbmuxd = new UsbmuxdStandIn("IOS-TEST-1");
        // The UsbmuxdStandIn serves this socket and reports a device with serial IOS-TEST-1, the
        // serial the finder must pass on.
        usbmuxd.start(socket);
        int port = freePort();
        // The iOS client connects to this port, where listeningPhone then waits.
        LuaNativeProjectSetting.setiOSUSBPort(port);
        listeningPhone(port, dir);
        iOSUsbDeviceFinder finder = new iOSUsbDeviceFinder(finderListener);
        try {
            finder.start();
            assertEquals("AVALIABLE", events.poll(5, TimeUnit.SECONDS));
            BaseDevice device = devices.poll(5, TimeUnit.SECONDS);
            assertTrue(device.isIOS());
            assertEquals("IOS-TEST-1", device.getSerialNumber());
            connectAndSync(device, dir);
            // Marking the device detached must make the finder report UNAVALIABLE within 5
            // seconds.
            usbmuxd.setAttached(false);
            assertEquals("UNAVALIABLE", events.poll(5, TimeUnit.SECONDS));
        } finally {
            // The socket file is deleted so the assumption above holds on the next run.
            finder.stop();
            usbmuxd.close();
            LuaNativeProjectSetting.setiOSUSBPort(8174);
            socket.delete();
        }
    }

    @Test
    void androidDeviceFromAdbStandIn(@TempDir Path dir) throws Exception {
        // Skipped unless the PATH contains a stubs/adb entry, because the finder runs whichever
        // adb it finds there.
        String path = System.getenv("PATH");
        assumeTrue(path != null && path.contains("stubs/adb"), "needs the adb stand-in (stubs/adb) on the PATH");
        // the stand-in lists its one device while its list file is missing, none while it is empty
        Path list = Path.of(System.getenv().getOrDefault("ADB_STANDIN_DEVICES", "/tmp/adb-standin-devices"));
        // The list file's location comes from ADB_STANDIN_DEVICES, or a /tmp default. If it
        // already exists, another run may be using it, so the test is skipped.
        assumeTrue(!Files.exists(list), "adb stand-in list file already in use");
        int port = freePort();
        LuaNativeProjectSetting.setAnrdoidUSBPort(port);
        listeningPhone(port, dir);
        AndroidUsbDeviceFinder finder = new AndroidUsbDeviceFinder(finderListener);
        try {
            // a failed adb query (its list unreadable) is followed by the next round
            Files.createDirectory(list);
            // With the list path turned into a directory, the first adb query fails and records an
            // "ERROR ..." event. Deleting it must then let a later round list the device, which
            // shows the finder keeps querying after an error.
            finder.start();
            assertTrue(events.poll(5, TimeUnit.SECONDS).startsWith("ERROR"));
            Files.delete(list);
            assertEquals("AVALIABLE", events.poll(5, TimeUnit.SECONDS));
            BaseDevice device = devices.poll(5, TimeUnit.SECONDS);
            assertEquals("emulator-5554", device.getSerialNumber());
            assertEquals("Phone_StandIn", device.getName());
            connectAndSync(device, dir);
            // An empty list file lists no devices, so the next adb query must report the device
            // gone. The 8-second timeout is wider than the other waits.
            Files.writeString(list, "");
            assertEquals("UNAVALIABLE", events.poll(8, TimeUnit.SECONDS));
        } finally {
            // deleteIfExists works whether the list path was left as the empty directory or as a
            // file.
            finder.stop();
            Files.deleteIfExists(list);
            LuaNativeProjectSetting.setAnrdoidUSBPort(8176);
        }
    }
}
