/*
 * Carries a key that selects receivers and an optional payload; each obtain call builds a new
 * message, and msg stays null when it is omitted.
 */
package com.talvetra.mmpaas.base.broadcast;

public class BroadCastMessage {

    public String key;

    public Object msg;

    public static BroadCastMessage obtain(String key) {
        BroadCastMessage r = new BroadCastMessage();
        r.key = key;
        return r;
    }

    public static BroadCastMessage obtain(String key, Object msg) {
        BroadCastMessage r = new BroadCastMessage();
        r.key = key;
        r.msg = msg;
        return r;
    }
}
