/*
 * Receives the ip, port and bundle id when the port settings are applied.
 */
package com.talvetra.luanative.project.toolwindow.views;

public interface iPortSettingListener {

    void onApply(String ip, String port, String bundleId);
}
