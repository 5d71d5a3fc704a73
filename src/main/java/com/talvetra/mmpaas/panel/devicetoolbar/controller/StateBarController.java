/*
 * Controller for the status bar style selector. load builds three choices, keyed by
 * PreViewConfigBean style codes and labelled for display, and hands them to the view. sendAction
 * writes the chosen code to the global preview config and broadcasts BC_PHOTO_PANEL_REFRESH.
 * Unlike DeviceToolbarController, load does nothing when no view is set.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.controller;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.common.PreViewConfigBean;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IStateBarController;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IStateBarView;

import java.util.HashMap;
import java.util.Map;

public class StateBarController implements IStateBarController {

    private IStateBarView stateBarView;

    public StateBarController(Context context) {

    }

    @Override
    public void load() {
        // A HashMap, so the view may iterate these entries in an order other than the put order.
        Map<Integer, String> list = new HashMap<>();
        list.put(PreViewConfigBean.STATE_BAR_NOT_FULL_SCREEN,"非全屏");
        list.put(PreViewConfigBean.STATE_BAR_FULL_SCREEN,"全屏");
        list.put(PreViewConfigBean.STATE_BAR_IMMERSIVE,"沉浸式");
        // Without a view the map is built and then dropped; call setView and then load again to
        // show it.
        if (stateBarView != null) {
            stateBarView.showList(list);
        }
    }

    @Override
    public void sendAction(int style) {
        // The config is updated before the broadcast, so refresh receivers see the new style.
        GlobalConfigManager.getInstance().getPreViewConfigBean().setStateBarStyle(style);
        // Sent through Application.getApplicationContext(), not through a context passed to this
        // class.
        BroadCastManager.getManager().send(Application.getApplicationContext(), BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));

    }

    @Override
    public void setView(IStateBarView view) {
        this.stateBarView = view;
    }
}
