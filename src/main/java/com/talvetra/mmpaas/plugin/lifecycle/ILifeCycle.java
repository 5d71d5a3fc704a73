/*
 * Contract for objects that have a resumed or paused state and can register and unregister child
 * lifecycle objects.
 */
package com.talvetra.mmpaas.plugin.lifecycle;

public interface ILifeCycle {

    void onResume();

    void onPause();

    boolean isResume();

    void registerChildLifeCycle(ILifeCycle iLifeCycle);

    void unRegisterChildLifeCycle(ILifeCycle iLifeCycle);

}
