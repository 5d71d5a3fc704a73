/*
 * Keeps a device-settings view in step with the project's device channel and sends the user's
 * device choices back over that channel. The handlers for AVALIABLE, UNAVALIABLE and
 * SYNC_AVALIABLE_LIST defer their work with invokeLater, and the avaliableDevices set is read and
 * changed only inside those deferred runnables. setupView must run before anything else happens:
 * it stores the view, calls start(), whose onStart opens the channel, and only then posts
 * REQUEST_AVALIABLE_LIST. Selections and deselections from the view go out as SELECTED and
 * DESELECTED. Once onStop has closed the channel, those outgoing calls do nothing.
 */
package com.talvetra.luanative.sevice.project.presenter.impl;

import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannel;
import com.talvetra.luanative.broadcastchannel.channel.iBroadcastChannelListener;
import com.talvetra.luanative.broadcastchannel.event.iMessageEvent;
import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.device.channel.DeviceChannel;
import com.talvetra.luanative.project.toolwindow.ComboBox.impl.ComboBoxDeviceItem;
import com.talvetra.luanative.project.toolwindow.views.iDeviceSettingView;
import com.talvetra.luanative.project.toolwindow.views.iDevicesSettingListener;
import com.talvetra.luanative.sevice.AbstractService;
import com.talvetra.luanative.sevice.project.presenter.iViewPresenter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The view reports user actions through the four did-selected and did-deselected callbacks of the
 * listener interface, and each one only forwards the device to deviceSelected or
 * deviceDisconnected.
 */
public class DevicesSettingsViewPresenter extends AbstractService implements iViewPresenter, iDevicesSettingListener {

    private Project project;

    private iDeviceSettingView myView;

    private iBroadcastChannel deviceProjectChannel;

    /**
     * Devices already shown in the view, used to skip repeats through BaseDevice equality. For
     * example, a second AVALIABLE for a device already in the set adds nothing. The set is touched
     * only inside invokeLater runnables.
     */
    private Set<BaseDevice> avaliableDevices = new HashSet<>();

    public DevicesSettingsViewPresenter(Project project) {
        this.project = project;
    }

    @Override
    protected boolean onStart() {
        openChannel();
        return true;
    }

    @Override
    protected boolean onStop() {
        closeChannel();
        return true;
    }

    private void openChannel() {
        deviceProjectChannel = DeviceChannel.getInstance(project);
        deviceProjectChannel.onMessage(new iBroadcastChannelListener() {
            @Override
            public void onMessage(iMessageEvent event) {
                // Message types are matched as exact strings, and any other type is ignored.
                // getData() is generic, so the type it returns is decided by the variable it is
                // assigned to in each branch.
                if (event.getType().equals("AVALIABLE")) {
                    BaseDevice device = event.getData();
                    addDevice(device);
                } else if (event.getType().equals("UNAVALIABLE")) {
                    BaseDevice device = event.getData();
                    removeDevice(device);
                } else if (event.getType().equals("SYNC_AVALIABLE_LIST")) {
                    List<BaseDevice> deviceList = event.getData();
                    addDeviceList(deviceList);
                } else if (event.getType().equals("FAIL_TO_SELECTED")){
                    // The view is checked here but not again inside the runnable. The platform is
                    // chosen by comparing getOsType() with the string "iOS", and any other value
                    // goes to the Android branch.
                    if(myView != null){
                        ApplicationManager.getApplication().invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("~~~~(>_<)~~~~呜呜~"+ Thread.currentThread());
                                BaseDevice device = event.getData();
                                if(device.getOsType().equals("iOS")){
                                    myView.failToSelectIOS(ComboBoxDeviceItem.getInstance(device));
                                }else {
                                    myView.failToSelectAndroid(ComboBoxDeviceItem.getInstance(device));
                                }

                            }
                        });

                    }

                }

            }
        });
    }

    private void addDevice(BaseDevice device) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                // The check runs when the runnable executes, so events that arrive before
                // setupView sets the view are dropped. They are not recorded either, which lets a
                // later list sync still add those devices.
                if (myView != null && device != null) {
                    if (avaliableDevices.contains(device)) {
                        return;
                    }
                    avaliableDevices.add(device);
                    System.out.println("😆addDevice["+ device.getOsType()+" " + device.getModel()+"]");
                    if (device.isIOS()) {
                        myView.addIOSDeviece(ComboBoxDeviceItem.getInstance(device));
                    } else {
                        myView.addAndroidDeviece(ComboBoxDeviceItem.getInstance(device));
                    }
                }
            }
        });
    }

    private void closeChannel() {
        if (deviceProjectChannel != null) {
            deviceProjectChannel.close();
            deviceProjectChannel = null;
        }
    }

    /**
     * Only devices not yet in avaliableDevices become combo items. If every device is already
     * known, or the list is empty, items stays empty and the view is not called.
     */
    private void addDeviceList(List<BaseDevice> deviceList) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if (myView != null && deviceList != null) {
                    List<ComboBoxDeviceItem> items = new ArrayList();
                    for (BaseDevice device : deviceList) {
                        if (avaliableDevices.contains(device)) {
                            continue;
                        }
                        avaliableDevices.add(device);
                        System.out.println("😆addDeviceList["+ device.getOsType()+" " + device.getModel()+"]");
                        items.add(ComboBoxDeviceItem.getInstance(device));
                    }
                    if (items.size() > 0) {
                        // The whole batch goes to one platform, chosen by the first element of the
                        // incoming list. This line is reached only when items is non-empty, so the
                        // list has at least one element and get(0) is safe.
                        if (deviceList.get(0).isIOS()) {
                            myView.addIOSDevieceList(items);
                        } else {
                            myView.addAndroidDevieceList(items);
                        }
                    }
                }

            }
        });
    }

    private void removeDevice(BaseDevice device) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                if(myView != null && device != null){
                    System.out.println("😆removeDevice["+ device.getOsType()+" " + device.getModel()+"]");
                    // After the view drops the device, deviceDisconnected also posts DESELECTED
                    // for it, just as a user deselection would.
                    avaliableDevices.remove(device);
                    if(device.isIOS()){
                        myView.removeIOSDevice(ComboBoxDeviceItem.getInstance(device));
                    }else {
                        myView.removeAndroidDevice(ComboBoxDeviceItem.getInstance(device));
                    }
                    deviceDisconnected(device);
                }

            }
        });

    }

    @Override
    public <T> void setupView(T view) {
        myView = (iDeviceSettingView) view;
        if (myView != null) {
            start();
            // deviceProjectChannel is assigned only in openChannel, which onStart calls, so this
            // post must come after start(). Without this request, devices announced before the
            // view was set would stay hidden, because the handlers drop events while myView is
            // null.
            deviceProjectChannel.postMessage("REQUEST_AVALIABLE_LIST", null);
        }
    }

    @Override
    public void iOSDeviceDidSelected(ComboBoxDeviceItem item) {
        deviceSelected(item.getDevice());
    }

    @Override
    public void iOSDeviceDidDeselected(ComboBoxDeviceItem item) {
        deviceDisconnected(item.getDevice());
    }

    @Override
    public void androidDeviceDidSelected(ComboBoxDeviceItem item) {
        deviceSelected(item.getDevice());
    }

    @Override
    public void androidDeviceDidDeselected(ComboBoxDeviceItem item) {
        deviceDisconnected(item.getDevice());
    }


    private void deviceSelected(BaseDevice device) {
        // A null device is ignored. A null channel, as after closeChannel, turns the call into a
        // no-op.
        if (device == null) {
            return;
        }
        if (deviceProjectChannel != null) {
            deviceProjectChannel.postMessage("SELECTED", device);
        }
    }

    private void deviceDisconnected(BaseDevice device) {
        if (device == null) {
            return;
        }
        if (deviceProjectChannel != null) {
            deviceProjectChannel.postMessage("DESELECTED", device);
        }
    }
}
