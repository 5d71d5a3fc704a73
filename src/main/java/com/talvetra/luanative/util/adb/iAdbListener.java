package com.talvetra.luanative.util.adb;

public interface iAdbListener {
    /**
     * adb devices -l 输出的一行（包括表头）
     */
    void onListDevice(String line);
}
