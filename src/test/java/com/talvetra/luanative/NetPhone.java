package com.talvetra.luanative;

import java.io.PrintStream;
import java.net.ConnectException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import phone.PhoneStandIn;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The phone stand-in connected to the net port; the finder binds on its own thread, so the
 * connection is retried for up to 5 s.
 */
public class NetPhone {

    public static PhoneStandIn connect(int port, Path dir, String serial, PrintStream log) throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("port", String.valueOf(port));
        options.put("dir", dir.toString());
        options.put("serial", serial);
        PhoneStandIn phone = new PhoneStandIn(options, log);
        for (int i = 0; ; i++) {
            try {
                phone.connect();
                return phone;
            } catch (ConnectException e) {
                assertTrue(i < 50);
                Thread.sleep(100);
            }
        }
    }
}
