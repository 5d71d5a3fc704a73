/*
 * Creates a new event from a type and data on each call. Posting by type and data goes through it.
 */
package com.talvetra.luanative.broadcastchannel.event;

import com.talvetra.luanative.broadcastchannel.event.impl.MessageEvent;

public class MessageEventFactory {

    public static iMessageEvent getInstance(String type, Object data) {
        return new MessageEvent(type, data);
    }
}
