/*
 * Holds the iOS, Android and Lua icons, each loaded once from plugin resources when the class is
 * initialized.
 */
package com.talvetra.luanative.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class LuaNativeIconLoader {
    public static Icon iOSIcon = IconLoader.getIcon("/img/luanative/ios.png");
    public static Icon AndroidIcon = IconLoader.getIcon("/img/luanative/android.png");
    public static Icon LuaIcon = IconLoader.getIcon("/img/luanative/lua.png");
}
