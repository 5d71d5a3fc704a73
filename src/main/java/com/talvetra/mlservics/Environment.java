/*
 * Reports Lua errors to the message panel, returning whether the error was handled.
 */
package com.talvetra.mlservics;

import com.talvetra.mmpaas.panel.message.Message;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;

/**
 * lua运行环境相关：报错输出到消息面板
 */
public class Environment {

    public static boolean hook(Throwable e, Globals g) {
        // A null error is left unhandled, so the caller sees false.
        if (e == null) {
            return false;
        }
        //LuaError的message已带上文件名和行号
        String msg = e instanceof LuaError ? e.getMessage() : e.toString();
        Message.printError("lua error: " + msg);
        return true;
    }
}
