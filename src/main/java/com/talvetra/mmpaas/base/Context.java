/*
 * Services a panel reaches through one object: the root Swing container and its size, the theme,
 * panel registration and updates, and broadcast messages sent at once or asynchronously to
 * receivers registered per filter string.
 */
package com.talvetra.mmpaas.base;

import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;

import java.awt.Container;

public interface Context {

    Container getRoot();

    void setTheme(Theme theme);

    Theme getTheme();

    int getWidth();

    int getHeight();

    void register(Class<? extends IPanel> panelClass);

    void updatePanel(IPanel panel);

    /**
     * 发送广播
     * @param message BroadCastMessage
     */
    void sendBroadCastMessage(BroadCastMessage message);

    void sendBroadCastMessageAsync(BroadCastMessage message);

    void registerReceiver(Context context, String filter, BroadCastReceiver receiver);

    void unregisterReceiver(String filter, BroadCastReceiver receiver);
}
