/*
 * Callbacks a client raises to its owner for a successful connect, an error message, each decoded
 * command and the end of the connection.
 */
package com.talvetra.luanative.client;

public interface iClientListener {
    void onConnected(iClient client);

    void onError(iClient client, String errmsg);

    <T> void onMessage(iClient client, T message);

    void disconnect(iClient client);
}
