/*
 * Mutable holder for preview settings: the chosen virtual device, a file path, and one of the
 * three status-bar style constants. The setters accept any value without checking it.
 */
package com.talvetra.mmpaas.common;

import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;

/**
 * 预览配置：当前机型、预览文件、状态栏样式
 */
public class PreViewConfigBean {

    /**
     * 状态栏样式：全屏
     */
    public static final int STATE_BAR_FULL_SCREEN = 1;
    /**
     * 状态栏样式：非全屏
     */
    public static final int STATE_BAR_NOT_FULL_SCREEN = 2;
    /**
     * 状态栏样式：沉浸式
     */
    public static final int STATE_BAR_IMMERSIVE = 3;

    private VirtualDevice device;
    private String filePath;
    /**
     * Defaults to full-screen style. The field is a plain int, so values outside 1 to 3 are stored
     * as given.
     */
    private int stateBarStyle = STATE_BAR_FULL_SCREEN;

    public VirtualDevice getDevice() {
        return device;
    }

    public void setDevice(VirtualDevice device) {
        this.device = device;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStateBarStyle() {
        return stateBarStyle;
    }

    public void setStateBarStyle(int stateBarStyle) {
        this.stateBarStyle = stateBarStyle;
    }
}
