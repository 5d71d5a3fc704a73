/*
 * Routes broadcast messages to receivers stored per key in one process-wide instance, each stored
 * with the context it registered under. send walks the receivers for the message key in
 * registration order and stops at the first that returns true. Register, unregister and send all
 * lock the instance, and sendAsync defers the send to the Swing event thread.
 */
package com.talvetra.mmpaas.base.broadcast;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class BroadCastManager {

    private static volatile BroadCastManager manager;

    /**
     * Maps each filter string to its receivers in registration order; a key is dropped once its
     * list empties.
     */
    private final Map<String, List<ReceiverCacheBean>> receivers = new HashMap<>();

    private BroadCastManager() {
    }

    public static BroadCastManager getManager() {
        if (manager == null) {
            synchronized (BroadCastManager.class) {
                if (manager == null) {
                    manager = new BroadCastManager();
                }
            }
        }
        return manager;
    }

    public synchronized void send(Context context, BroadCastMessage message) {
        List<ReceiverCacheBean> list = receivers.get(message.key);
        if(list == null || list.isEmpty()) {
            return;
        }

        // Copying lets a receiver register or unregister on the same thread during onReceive
        // without breaking this loop; such changes apply from the next send.
        List<ReceiverCacheBean> temp = new ArrayList<>(list);
        // A receiver gets the message only if it registered with the sending context, or if the
        // sender is the application context, which reaches every receiver.
        for (ReceiverCacheBean bean : temp) {
            // 如果是某个Panel,那么只处理处理当前Context发出的BroadCast
            if((bean.context == context || context == Application.getApplicationContext())
               && bean.receiver.onReceive(context, message)) {
                break;
            }
        }
    }

    public void sendAsync(Context context, BroadCastMessage message) {
        SwingUtilities.invokeLater(() -> send(context, message));
    }

    public synchronized void registerReceiver(Context context, String filter, BroadCastReceiver receiver) {
        if(receiver == null) {
            return;
        }
        List<ReceiverCacheBean> list = receivers.computeIfAbsent(filter, k -> new ArrayList<>());
        // The same receiver can be added more than once, and then it has one entry per add.
        list.add(new ReceiverCacheBean(context, receiver));
    }

    public synchronized void unregisterReceiver(String filter, BroadCastReceiver receiver) {
        if(receiver == null) {
            return;
        }
        List<ReceiverCacheBean> list = receivers.get(filter);
        if(list == null) {
            return;
        }
        // Matching is by identity, and only the first entry for that receiver is removed, so a
        // receiver added twice needs two calls.
        ReceiverCacheBean bean = getReceiverBean(list, receiver);
        if(bean != null) {
            list.remove(bean);
        }
        if(list.isEmpty()) {
            receivers.remove(filter);
        }
    }

    private static class ReceiverCacheBean {
        Context context;
        BroadCastReceiver receiver;

        public ReceiverCacheBean(Context context, BroadCastReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
        }
    }

    private ReceiverCacheBean getReceiverBean(List<ReceiverCacheBean> list, BroadCastReceiver listener) {
        for (ReceiverCacheBean bean : list) {
            if(bean.receiver == listener) {
                return bean;
            }
        }
        return null;
    }
}
