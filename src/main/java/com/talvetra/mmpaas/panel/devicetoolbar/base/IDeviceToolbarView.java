/*
 * Contract for a view that builds its widgets in initView and then renders a bean passed to show.
 * In DeviceToolbarView, show uses widgets created by initView, so initView must run first.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.base;

public interface IDeviceToolbarView<T> {
     //初始化UI
     void initView();
     //传如Bean进行显示
     void show(T bean);
}
