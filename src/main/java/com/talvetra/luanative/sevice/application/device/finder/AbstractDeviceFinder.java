/*
 * Base for finders that scan on a background thread of their own. Starting submits run() to a
 * single-thread executor and then notifies the listener; stopping only notifies. Subclasses keep
 * availableDevices up to date and report changes through the notify helpers, each of which does
 * nothing when no listener was given.
 */
package com.talvetra.luanative.sevice.application.device.finder;

import com.talvetra.luanative.device.BaseDevice;
import com.talvetra.luanative.sevice.AbstractService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractDeviceFinder extends AbstractService implements iDeviceFinder, Runnable {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    protected iDeviceFinderListener listener;
    protected List<BaseDevice> availableDevices = new ArrayList<>();

    public AbstractDeviceFinder(iDeviceFinderListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onStart() {
        // run() is submitted before the start notice, so scanning may already be under way when
        // the listener hears of the start.
        executor.execute(this);
        notifyOnStart();
        return true;
    }

    @Override
    protected boolean onStop() {
        notifyOnStop();
        return true;
    }

    @Override
    public List<BaseDevice> getAvailableDevices() {
        // Returns the field itself; a subclass that replaces the field leaves callers holding the
        // old list.
        return availableDevices;
    }

    protected void notifyOnStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    protected void notifyOnStop() {
        if (listener != null) {
            listener.onStop(this);
        }
    }

    protected void notifyError(String errmsg) {
        if (listener != null) {
            listener.onError(this, errmsg);
        }
    }

    protected void notifyOnDeviceAviliable(BaseDevice device) {
        if (listener != null) {
            listener.onDeviceAviliable(this, device);
        }
    }

    protected void notifyOnDeviceUnaviliable(BaseDevice device) {
        if (listener != null) {
            listener.onDeviceUnaviliable(this, device);
        }
    }
}
