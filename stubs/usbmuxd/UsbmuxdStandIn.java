// Stand-in for usbmuxd, the iOS USB multiplexing daemon, on its Unix socket (default /var/run/usbmuxd).
// Speaks the plist messages of com.mogaleaf.usbmuxd.protocol.PlistMessageService:
//   Listen  -> Result 0, then "Attached" for the one stand-in device (and "Detached"/"Attached" again
//              when `detach` / `attach` is typed on standard input)
//   Connect -> Result 0, then the socket is piped to 127.0.0.1:PortNumber, where the phone stand-in
//              listens as the device port (`--listen 8174`)
// Usage: UsbmuxdStandIn [--socket PATH] [--serial SERIAL]
package usbmuxd;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.mogaleaf.usbmuxd.protocol.PlistMessageService;

import org.newsclub.net.unix.AFUNIXServerSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UsbmuxdStandIn {
    /**
     * One fixed device, with DeviceID 1 and the serial from --serial, stands in for every attached
     * device, while usbmuxd reports each device it actually sees.
     */
    private static final int DEVICE_ID = 1;
    private final String serial;
    private final List<OutputStream> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean attached = true;
    private AFUNIXServerSocket server;

    public UsbmuxdStandIn(String serial) {
        this.serial = serial;
    }

    public static void main(String[] args) throws Exception {
        String path = "/var/run/usbmuxd";
        String serial = "00008030-STANDIN";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--socket")) {
                path = args[i + 1];
            } else if (args[i].equals("--serial")) {
                serial = args[i + 1];
            }
        }
        UsbmuxdStandIn usbmuxd = new UsbmuxdStandIn(serial);
        usbmuxd.start(new File(path));
        System.out.println("USBMUXD " + path);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("detach")) {
                usbmuxd.setAttached(false);
            } else if (line.trim().equals("attach")) {
                usbmuxd.setAttached(true);
            } else if (line.trim().equals("quit")) {
                break;
            }
        }
        usbmuxd.close();
        System.exit(0);
    }

    public void start(File path) throws IOException {
        path.delete();
        server = AFUNIXServerSocket.newInstance();
        server.bind(AFUNIXSocketAddress.of(path));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> handle(socket), "usbmuxd-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "usbmuxd-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void close() throws IOException {
        server.close();
    }

    public synchronized void setAttached(boolean attached) {
        this.attached = attached;
        for (OutputStream out : listeners) {
            try {
                out.write(attached ? attachedMsg() : detachedMsg());
            } catch (IOException e) {
                listeners.remove(out);
            }
        }
    }

    private void handle(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            NSDictionary request = PlistMessageService.readMessage(in);
            if (request == null) {
                return;
            }
            String type = request.objectForKey("MessageType").toJavaObject().toString();
            // Only Listen and Connect get an answer here. Other message types that usbmuxd
            // answers, such as ListDevices or ReadPairRecord, get no reply, and the finally block
            // closes the socket.
            if (type.equals("Listen")) {
                synchronized (this) {
                    out.write(result(0));
                    if (attached) {
                        out.write(attachedMsg());
                    }
                    listeners.add(out);
                }
                // keep the connection until the client goes away
                while (in.read() >= 0) {
                }
                listeners.remove(out);
            } else if (type.equals("Connect")) {
                int port = ((NSNumber) request.objectForKey("PortNumber")).intValue();
                port = ((port & 0xff) << 8) | ((port >> 8) & 0xff);
                Socket device;
                try {
                    device = new Socket("127.0.0.1", port);
                } catch (IOException e) {
                    out.write(result(3));
                    return;
                }
                out.write(result(0));
                Thread up = new Thread(() -> pipe(in, device), "usbmuxd-up");
                up.setDaemon(true);
                up.start();
                pipe(device.getInputStream(), socket);
            }
        } catch (IOException e) {
            // connection ended
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[65536];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
        try {
            to.close();
        } catch (IOException e) {
            // ignore
        }
    }

    private static byte[] result(int number) {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", "Result");
        dict.put("Number", number);
        return PlistMessageService.build(dict, 1);
    }

    private byte[] attachedMsg() {
        // Properties carries only ConnectionType and SerialNumber, fewer keys than usbmuxd sends,
        // which include ProductID and LocationID.
        NSDictionary properties = new NSDictionary();
        properties.put("ConnectionType", "USB");
        properties.put("SerialNumber", serial);
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", "Attached");
        dict.put("DeviceID", DEVICE_ID);
        dict.put("Properties", properties);
        return PlistMessageService.build(dict, 0);
    }

    private static byte[] detachedMsg() {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", "Detached");
        dict.put("DeviceID", DEVICE_ID);
        return PlistMessageService.build(dict, 0);
    }
}
