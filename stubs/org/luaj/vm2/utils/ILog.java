package org.luaj.vm2.utils;

/**
 * Stand-in for the log hook interface of the native Lua engine ({@code org.luaj.vm2.utils.ILog}).
 * The engine hands each log line with the Lua state pointer, a tag and the message.
 */
public interface ILog {

    void l(long L, String tag, String msg);

    void e(long L, String tag, String msg);
}
