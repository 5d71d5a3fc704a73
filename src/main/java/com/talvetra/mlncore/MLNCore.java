/*
 * Static dispatch point between the Lua engine and a single registered Callback. Callers report
 * new VMs and Lua errors here, and each call is forwarded only when a callback is set. Setting a
 * new callback replaces the previous one for every later call.
 */
package com.talvetra.mlncore;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaUserdata;

/**
 * 引擎全局回调：新建lua虚拟机、lua报错等都经过这里
 */
public class MLNCore {

    /**
     * One process-wide callback; null until setCallback is called.
     */
    private static Callback callback;

    public interface Callback {
        /**
         * 新建了一个lua虚拟机，在这里注册类
         */
        void onNativeCreateGlobals(Globals g, boolean isStatic);

        /**
         * lua代码出错
         *
         * @return 是否已处理
         */
        boolean hookLuaError(Throwable e, Globals g);

        void luaGcCast(Globals g, long time);

        LuaUserdata onNullGet(long id, LuaUserdata cache);
    }

    public static void setCallback(Callback callback) {
        MLNCore.callback = callback;
    }

    public static void onNativeCreateGlobals(Globals g, boolean isStatic) {
        if (callback != null) {
            callback.onNativeCreateGlobals(g, isStatic);
        }
    }

    public static boolean hookLuaError(Throwable e, Globals g) {
        // With no callback set, errors count as not handled.
        return callback != null && callback.hookLuaError(e, g);
    }
}
