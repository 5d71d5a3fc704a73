/*
 * Callback that LuaNativeTimer runs once on its scheduler thread when the delay ends.
 */
package com.talvetra.luanative.util.timer;

public interface iLuaTimerTaskHandler {
    void doTask();
}
