/*
 * Immutable pair of a type and its data.
 */
package com.talvetra.luanative.broadcastchannel.event.impl;

import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;

public class MessageEvent implements iMessageEvent {
    private final String type;
    private final Object data;

    public MessageEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) data;
    }

    @Override
    public String toString() {
        return type + ":" + data;
    }
}
