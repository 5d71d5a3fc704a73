// Stand-in for the usbmuxd client library (com.mogaleaf.usbmuxd, not served by Maven Central):
// builds and reads usbmuxd plist messages. Each message is a 16-byte little-endian header
// (total length, version 1, message type 8 = plist, tag) followed by an XML property list.
package com.mogaleaf.usbmuxd.protocol;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class PlistMessageService {
    private static final int HEADER_LENGTH = 16;
    private static final int VERSION = 1;
    private static final int TYPE_PLIST = 8;

    public static byte[] buildListenConnectionMsg() {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", "Listen");
        dict.put("ClientVersionString", "usbmuxd-java");
        dict.put("ProgName", "LuaNative");
        return build(dict, 1);
    }

    /**
     * Connect to a port of a device; usbmuxd wants the port in network byte order.
     */
    public static byte[] buildConnectMsg(int deviceId, int port) {
        NSDictionary dict = new NSDictionary();
        dict.put("MessageType", "Connect");
        dict.put("ClientVersionString", "usbmuxd-java");
        dict.put("ProgName", "LuaNative");
        dict.put("DeviceID", deviceId);
        dict.put("PortNumber", ((port & 0xff) << 8) | ((port >> 8) & 0xff));
        return build(dict, 2);
    }

    /**
     * Reads one "Result" reply and returns its Number (0 = success).
     */
    public static int readResult(InputStream in) throws IOException {
        NSDictionary dict = readMessage(in);
        if (dict == null || !"Result".equals(dict.objectForKey("MessageType").toJavaObject())) {
            throw new IOException("unexpected usbmuxd reply " + (dict == null ? null : dict.toXMLPropertyList()));
        }
        return ((NSNumber) dict.objectForKey("Number")).intValue();
    }

    public static byte[] build(NSDictionary dict, int tag) {
        byte[] body = dict.toXMLPropertyList().getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(HEADER_LENGTH + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(HEADER_LENGTH + body.length).putInt(VERSION).putInt(TYPE_PLIST).putInt(tag)
                .put(body).array();
    }

    /**
     * Reads one message; null at the end of the stream.
     */
    public static NSDictionary readMessage(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[HEADER_LENGTH];
        try {
            data.readFully(header);
        } catch (EOFException e) {
            return null;
        }
        int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
        byte[] body = new byte[length - HEADER_LENGTH];
        data.readFully(body);
        try {
            NSObject obj = PropertyListParser.parse(body);
            return (NSDictionary) obj;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
