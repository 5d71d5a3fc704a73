/*
 * Describes one phone by system, connection type, serial, name and model, plus a mutable numeric
 * id. Equality, hashing and toString all use one identity string, so deviceId and model never
 * affect map lookups and can change without breaking keys.
 */
package com.talvetra.luanative.device;

/**
 * 一台手机。同一台物理设备（系统、连接方式、序列号相同）的对象彼此 equals，
 * 所以可作为各处 Map/Set/List 的键。
 */
public class BaseDevice {
    public static final String USB_CONNECTION = "USB";
    public static final String NET_CONNECTION = "NET";

    private final String osType;
    private final String connectionType;
    private final String serialNumber;
    private final String name;
    private final String model;
    private int deviceId;

    public BaseDevice(String osType, String connectionType, String serialNumber, String name, String model) {
        this.osType = osType;
        this.connectionType = connectionType;
        this.serialNumber = serialNumber;
        this.name = name;
        this.model = model;
    }

    public String getOsType() {
        return osType;
    }

    public boolean isIOS() {
        // Only the exact string iOS counts; any other value, or null, is not iOS.
        return "iOS".equals(osType);
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设备的身份：系统 + 连接方式 + 序列号（没有序列号时用名称）
     */
    String getIdentity() {
        // Example: osType "iOS", connection USB, serial "X1" gives "iOS|USB|X1"; with a null
        // serial and name "NONE" over NET it gives "iOS|NET|NONE". A null part appears as the text
        // null.
        return osType + "|" + connectionType + "|" + (serialNumber != null ? serialNumber : name);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BaseDevice && ((BaseDevice) obj).getIdentity().equals(getIdentity());
    }

    @Override
    public int hashCode() {
        return getIdentity().hashCode();
    }

    @Override
    public String toString() {
        return getIdentity();
    }
}
