/*
 * Starts three device finders (network, iOS USB and Android USB) through the application
 * bootstrap, with itself as their listener, and relays what they find on the device channel. A
 * found device is posted as "AVALIABLE" and a lost one as "UNAVALIABLE". On
 * "REQUEST_AVALIABLE_LIST" it posts one "SYNC_AVALIABLE_LIST" message for each finder that exists,
 * each carrying only that finder's list, so a subscriber gets up to three separate lists. Finder
 * start, stop and error callbacks are only printed to standard output.
 */
package com.talvetra.luanative.sevice.application.device;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.iDeviceFinderListener;
import com.talvetra.luanative.sevice.application.device.finder.impl.AndroidUsbDeviceFinder;
import com.talvetra.luanative.sevice.application.device.finder.impl.NetDeivceFinder;
import com.talvetra.luanative.sevice.application.device.finder.impl.iOSUsbDeviceFinder;
import com.talvetra.luanative.sevice.bootstrap.ServiceBootstrapFactory;
import com.talvetra.luanative.sevice.bootstrap.iServiceBootstrap;

public class DeviceFinderService extends AbstractService implements iDeviceFinderListener {
    private iDeviceFinder netDeviceFinder;
    private iDeviceFinder androidUsbinder;
    private iDeviceFinder iOSUsbinder;
    /**
     * Assigned in openChannels, which onStart calls only after all three finders are bootstrapped.
     */
    private iBroadcastChannel deviceChannel;

    @Override
    protected boolean onStart() {
        // Any of these may be null when no application bootstrap exists; every later use checks
        // for null first.
        netDeviceFinder = bootstrap(NetDeivceFinder.class);
        iOSUsbinder = bootstrap(iOSUsbDeviceFinder.class);
        androidUsbinder = bootstrap(AndroidUsbDeviceFinder.class);
        openChannels();
        return true;
    }

    @Override
    protected boolean onStop() {
        // The channel is closed before the finders stop, so their stop callbacks are only printed.
        closeChannels();
        if (netDeviceFinder != null) {
            netDeviceFinder.stop();
        }

        if (iOSUsbinder != null) {
            iOSUsbinder.stop();
        }

        if (androidUsbinder != null) {
            androidUsbinder.stop();
        }

        return true;
    }

    @Override
    public void onDeviceAviliable(iDeviceFinder finder, BaseDevice device) {
        deviceChannel.postMessage("AVALIABLE", device);
    }

    @Override
    public void onDeviceUnaviliable(iDeviceFinder finder, BaseDevice device) {
        deviceChannel.postMessage("UNAVALIABLE", device);
    }

    @Override
    public void onStart(iDeviceFinder finder) {
        System.out.println("iDeviceFinder" + finder + "已启动");
    }

    @Override
    public void onError(iDeviceFinder finder, String errmsg) {
        // Only reported: each finder decides itself whether it goes on after an error.
        System.out.println("iDeviceFinder" + finder + "出现错误，" + errmsg);
    }

    @Override
    public void onStop(iDeviceFinder finder) {
        System.out.println("iDeviceFinder" + finder + "已关闭");
    }

    /**
     * 打开订阅通道
     */
    private void openChannels() {
        deviceChannel = DeviceChannel.getInstance();
        deviceChannel.onMessage(new iBroadcastChannelListener() {
            public void onMessage(iMessageEvent event) {
                if (event.getType().equals("REQUEST_AVALIABLE_LIST")) {
                    if (iOSUsbinder != null) {
                        // AbstractDeviceFinder returns its availableDevices field itself, not a
                        // copy, so the posted list is the one the finder keeps.
                        deviceChannel.postMessage("SYNC_AVALIABLE_LIST", iOSUsbinder.getAvailableDevices());
                    }

                    if (androidUsbinder != null) {
                        deviceChannel.postMessage("SYNC_AVALIABLE_LIST", androidUsbinder.getAvailableDevices());
                    }

                    if (netDeviceFinder != null) {
                        deviceChannel.postMessage("SYNC_AVALIABLE_LIST", netDeviceFinder.getAvailableDevices());
                    }
                }
            }
        });
    }

    /**
     * 关闭信道
     */
    private void closeChannels() {
        if (deviceChannel != null) {
            deviceChannel.close();
        }
    }

    /**
     * Passes the class and this listener to the application bootstrap and casts what it returns to
     * iDeviceFinder; returns null when there is no bootstrap.
     */
    private iDeviceFinder bootstrap(Class clazz) {
        iServiceBootstrap bootstrap = ServiceBootstrapFactory.getApplicationInstance();
        if (bootstrap != null) {
            return (iDeviceFinder) bootstrap.bootstrap(clazz, this);
        }
        return null;
    }
}
