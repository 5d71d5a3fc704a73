/*
 * Returning true from onReceive stops delivery to later receivers.
 */
package com.talvetra.mmpaas.base.broadcast;

import com.talvetra.mmpaas.base.Context;

public interface BroadCastReceiver {

    boolean onReceive(Context context, BroadCastMessage message);
}
