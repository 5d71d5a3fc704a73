/*
 * Places the device toolbar in a host JPanel and connects it to DeviceToolbarController. The
 * constructor registers itself with the controller, builds the DeviceToolbar, and then calls load.
 * load comes back through show to fill the combo boxes. A device picked in the toolbar is logged
 * and passed to the controller's postAction.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IDeviceToolbarController;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IDeviceToolbarView;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.DeviceOSData;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;
import com.talvetra.mmpaas.panel.devicetoolbar.controller.DeviceToolbarController;
import com.talvetra.mmpaas.utils.Log;

import javax.swing.JPanel;

public class DeviceToolbarView extends BaseLifeCyclePanel implements IDeviceToolbarView<DeviceOSData> {

    /**
     * Compared with equals in DeviceToolbar.ToolBarLisenter to tell the OS box from the device
     * box.
     */
    public static final String TYPE_TOOLBAR_OS = "TYPE_TOOLBAR_OS";
    public static final String TYPE_TOOLBAR_DEVICE = "TYPE_TOOLBAR_DEVICE";
    private JPanel mRootPanel;
    private IDeviceToolbarController controller;
    private DeviceToolbar deviceToolbar;

    public DeviceToolbarView(JPanel mRootPanel, DeviceToolbarController controller, Context context) {
        super(context);
        this.mRootPanel = mRootPanel;
        this.controller = controller;
        this.context = context;
        // Must precede load, which calls show on the stored view.
        controller.setView(this);
        // deviceToolbar is null until this runs, so show would throw if load came earlier.
        initView();
        //View init前不能加载数据
        controller.load();
    }


    @Override
    public void initView() {
        deviceToolbar = new DeviceToolbar(context);
        deviceToolbar.setVisible(true);
        deviceToolbar.setScaleToolBarItemLisenter(new DeviceToolbar.ScaleToolBarItemLisenter() {
            @Override
            public void itemStateChanged(VirtualDevice item) {
                Log.l(item.getOs() + " == " + item.getName());
                // Set in the constructor before initView, so this is null only if null was passed
                // in.
                if (controller != null) {
                    controller.postAction(item);
                }
            }
        });
        // Added to the host root panel, not to this panel.
        mRootPanel.add(deviceToolbar);
    }

    @Override
    public void show(DeviceOSData bean) {
        // Replaces the toolbar's data; both boxes then refill through their selection events.
        deviceToolbar.setData(bean);
    }
}
