/*
 * Feeds the device catalogue to the toolbar view and applies the user's choice. load takes the
 * catalogue from DeviceConstants and passes it to the view's show. postAction stores the chosen
 * device on the global preview config and then broadcasts BC_PHOTO_PANEL_REFRESH. setView must
 * come before load, and DeviceToolbarView's constructor keeps that order.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.controller;

import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.DeviceConstants;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.common.PreViewConfigBean;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IDeviceToolbarController;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IDeviceToolbarView;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.DeviceOSData;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;

public class DeviceToolbarController implements IDeviceToolbarController<DeviceOSData> {
    /**
     * Used as the sender of the refresh broadcast.
     */
    private Context context;
    private IDeviceToolbarView<DeviceOSData> view;

    public DeviceToolbarController(Context context) {
        this.context = context;
    }

    @Override
    public void setView(IDeviceToolbarView view) {
        this.view = view;
    }

    @Override
    public void load() {
        // There is no null check, so calling load before setView throws a NullPointerException.
        view.show(DeviceConstants.loadDevices());
    }

    @Override
    public void postAction(VirtualDevice item) {
        PreViewConfigBean previewBean = GlobalConfigManager.getInstance().getPreViewConfigBean();
        // The device is written onto the shared config bean, so every reader of the preview config
        // sees it after this call.
        previewBean.setDevice(item);
        // Sent only after the bean is updated, so receivers read the new device. This uses
        // sendAsync, whereas StateBarController uses send.
        BroadCastManager.getManager().sendAsync(context, BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
    }

}
