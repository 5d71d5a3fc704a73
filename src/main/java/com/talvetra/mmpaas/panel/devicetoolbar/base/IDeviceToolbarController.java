/*
 * Contract for the controller side of the device toolbar: a view is attached with setView, load
 * pushes data into it, and postAction applies the device the user picked. In
 * DeviceToolbarController, load hands data straight to the view, so the view must be set and built
 * first.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.base;

import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;

public interface IDeviceToolbarController<T> {
    //设置View
    public void setView(IDeviceToolbarView view);
    //加载数据，注意必须在初始化UI后调用
    void load();
    //动作执行
    void postAction(VirtualDevice item);
}
