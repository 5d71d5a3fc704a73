package org.luaj.vm2.utils;

/**
 * Stand-in for the native Lua engine's log bridge ({@code org.luaj.vm2.utils.NativeLog}): holds the
 * installed {@link ILog} sink and passes the engine's log and error lines to it (to the console
 * while none is installed).
 */
public class NativeLog {

    private static volatile ILog logImpl;

    public static void setLogImpl(ILog log) {
        logImpl = log;
    }

    public static void l(long L, String tag, String msg) {
        ILog log = logImpl;
        if (log != null) {
            log.l(L, tag, msg);
        } else {
            System.out.println(tag + " " + msg);
        }
    }

    public static void e(long L, String tag, String msg) {
        ILog log = logImpl;
        if (log != null) {
            log.e(L, tag, msg);
        } else {
            System.err.println(tag + " " + msg);
        }
    }
}
