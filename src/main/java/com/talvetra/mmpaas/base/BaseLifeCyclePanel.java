/*
 * Base for panels that keep a resumed flag and pass onResume and onPause on to child lifecycles in
 * the order they were registered, skipping null entries.
 */
package com.talvetra.mmpaas.base;

import com.talvetra.mmpaas.plugin.lifecycle.ILifeCycle;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLifeCyclePanel implements ILifeCycle {


    protected Context context;
    protected List<ILifeCycle> childLifeList;
    /**
     * Starts true, so a new panel reports resumed before any onResume call.
     */
    protected boolean isResume = true;


    public BaseLifeCyclePanel(Context context) {
        this.context = context;
        childLifeList = new ArrayList<>();
    }


    @Override
    public void onResume() {
        isResume = true;
        for (ILifeCycle item : childLifeList) {
            if (null != item) {
                item.onResume();
            }
        }
    }


    @Override
    public boolean isResume() {
        return isResume;
    }


    @Override
    public void onPause() {
        isResume = false;
        for (ILifeCycle item : childLifeList) {
            if (null != item) {
                item.onPause();
            }
        }
    }


    @Override
    public void registerChildLifeCycle(ILifeCycle lifeCycle) {
        // There is no duplicate check: a child added twice gets every call twice, and one
        // unregister removes only one copy.
        childLifeList.add(lifeCycle);
    }


    @Override
    public void unRegisterChildLifeCycle(ILifeCycle lifeCycle) {
        childLifeList.remove(lifeCycle);
    }
}
