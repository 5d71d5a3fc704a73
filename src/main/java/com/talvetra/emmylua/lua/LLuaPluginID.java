/*
 * Holds the plugin identifier in a public static field.
 */
package com.talvetra.emmylua.lua;

public class LLuaPluginID {
    public static String pluginID = "mmpass.plugin";
}
