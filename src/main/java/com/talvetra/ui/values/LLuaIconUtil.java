/*
 * Loads the UI key icon once, from plugin resources, at class initialization.
 */
package com.talvetra.ui.values;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class LLuaIconUtil {

    public static Icon UI_KEY_TYPE_ICON = IconLoader.getIcon("/img/llua_ui_key.png");

}
