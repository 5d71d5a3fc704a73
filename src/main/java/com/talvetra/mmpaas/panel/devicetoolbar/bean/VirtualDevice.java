/*
 * Description of a simulated device: its name, OS, pixel width and height, and the inch and dpi
 * figures passed in. Values are set only in the constructor. DeviceOSData groups these by OS.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.bean;

public class VirtualDevice {

    /**
     * Shown in the device combo box and matched by DeviceOSData.getDeviceByName.
     */
    private String name;
    private String os;
    private int width;
    private int height;
    private float inch;
    private float dpi;

    public VirtualDevice(String name, String os, int width, int height, float inch, float dpi) {
        this.name = name;
        this.os = os;
        this.width = width;
        this.height = height;
        this.inch = inch;
        this.dpi = dpi;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDpi() {
        return dpi;
    }

    public String getOs() {
        return os;
    }

    public float getInch() {
        return inch;
    }
}
