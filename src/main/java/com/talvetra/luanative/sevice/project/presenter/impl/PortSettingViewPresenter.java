/*
 * Validates and saves the port settings entered in DevicePortSettingsView. onApply splits the text
 * into three ports, checks each one, writes them to LuaNativeProjectSetting and posts
 * PortChannel.APPLY_ACTION on the project's port channel. Bad input only reports an error to the
 * view. The channel is obtained in onStart and closed in onStop.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.port.channel.PortChannel;
import com.talvetra.luanative.project.toolwindow.views.iPortSettingListener;
import com.talvetra.luanative.project.toolwindow.views.impl.DevicePortSettingsView;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.intellij.openapi.project.Project;

/**
 * Presenter for the port view: checks the three ports, stores them and posts APPLY on the port
 * channel, which stops the project services and restarts the IDE.
 */
public class PortSettingViewPresenter extends AbstractService implements iViewPresenter, iPortSettingListener {

    private Project project;

    private DevicePortSettingsView myView;

    private iBroadcastChannel portChannel;

    public PortSettingViewPresenter(Project project) {
        this.project = project;
    }

    @Override
    protected boolean onStart() {
        portChannel = PortChannel.getInstance(project);
        return true;
    }

    @Override
    protected boolean onStop() {
        if (portChannel != null) {
            portChannel.close();
        }
        return true;
    }

    @Override
    public <T> void setupView(T view) {
        myView = (DevicePortSettingsView) view;
        start();
    }

    /**
     * port holds "Wi-Fi port,iOS USB port,Android USB port". Nothing is stored unless all three
     * are whole numbers in 1..65535.
     */
    @Override
    public void onApply(String ip, String port, String bundleId) {
        // PORT_SEPARATOR is used as a regular expression. The limit -1 keeps trailing empty
        // fields, so an input ending in a separator yields an empty last value that fails the
        // check rather than being dropped.
        String[] values = port == null ? new String[0] : port.split(DevicePortSettingsView.PORT_SEPARATOR, -1);
        if (values.length != 3) {
            showError("需要 3 个端口");
            return;
        }
        int[] ports = new int[3];
        for (int i = 0; i < 3; i++) {
            ports[i] = parsePort(values[i]);
            if (ports[i] <= 0) {
                showError("端口无效: \"" + values[i].trim() + "\" (1 ~ 65535)");
                return;
            }
        }
        // Reached only when all three ports passed, and they are stored in the order Wi-Fi, iOS
        // USB, Android USB.
        LuaNativeProjectSetting.setNetPort(ports[0]);
        LuaNativeProjectSetting.setiOSUSBPort(ports[1]);
        LuaNativeProjectSetting.setAnrdoidUSBPort(ports[2]);

        // This is a no-op while running; after a stop it reopens portChannel, which onStop closed,
        // so the post has a channel.
        start();
        portChannel.postMessage(PortChannel.APPLY_ACTION, null);
    }

    private static int parsePort(String value) {
        try {
            int p = Integer.parseInt(value.trim());
            // 0xffff is 65535. For example, " 8080 " gives 8080 after trimming, while "0", "70000"
            // and "abc" all give -1.
            return p > 0 && p <= 0xffff ? p : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showError(String message) {
        // Errors raised before setupView have no view and are dropped.
        if (myView != null) {
            myView.showError(message);
        }
    }
}
