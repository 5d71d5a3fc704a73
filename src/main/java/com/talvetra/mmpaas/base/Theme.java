/*
 * Holds UI colors and sizes as public fields, with one prebuilt instance, dark, filled in a static
 * block. Loading the class also writes several entries into Swing's UIManager defaults. Tree,
 * list, text field and combo box look settings therefore change for the whole application, not
 * just for code that reads these fields.
 */
package com.talvetra.mmpaas.base;

import com.intellij.ui.JBColor;

import java.awt.Color;

import javax.swing.UIManager;

public class Theme {

    /**
     * The only instance built here. Callers read its fields directly, and because the fields are
     * public and mutable, any change is seen by every user.
     */
    public static final Theme dark = new Theme();

    // 主面板背景色
    public Color panelBackground;
    public Color textColor;

    /**
     * 选中行文字色
     */
    public Color selectTextColor;

    /**
     * 黑暗文字色
     */
    public Color darkTextColor;
    public Color foregroundColor;
    public Color backgroundColor;
    public Color lightBackgroundColor;
    /**
     * 选中行背景色
     */
    public Color selectBackground;
    /**
     * 错误边框色
     */
    public Color errorBorderColor;
    /**
     * 一般边框色
     */
    public Color borderColor;
    /**
     * 进入边框色
     */
    public Color enterBorderColor;
    /**
     * 选中边框色
     */
    public Color selectBorderColor;
    /**
     * 拖动进入边框色
     */
    public Color dropEnterBorderColor;

    /**
     * ScrollBar 色
     */
    public Color scrollBarColor;
    /**
     * ScrollThumb 色
     */
    public Color scrollThumbColor;
    /**
     * Phone UI 色
     */
    public Color phoneTheme;

    public Color transparent;

    /**
     * 层次列表 边框颜色
     */
    public Color hierarchyBorderColor;

    /**
     * 属性面板背景色
     */
    public Color propertyBackground;

    /**
     * 属性文字色
     */
    public Color propertyTextColor;

    /**
     * 属性边框色
     */
    public Color propertyBorderColor;

    /**
     * 属性阴影色
     */
    public Color propertyShadowColor;

    /**
     * 属性输入框背景
     */
    public Color propertyInputBackground;

    /**
     * 属性输入框文字色
     */
    public Color propertyInputColor;

    /**
     * 属性初始大小
     */
    public int propertyViewSize;
    /**
     * 属性说明初始大小
     */
    public int propertyDesSize;
    /**
     * 属性输入框初始大小
     */
    public int propertyInputSize;

    public Color propertySeparatorColor;
    public Color propertySelectionBackground;


    public Color phoneClickColor;
    public Color phoneShowColor;
    public Color phoneLinkLineColor;
    public Color phoneDottedLineColor;

    /**
     * 错误日志色
     */
    public Color messageErrorColor;
    public Color messageTipColor;
    // 运行结果颜色
    public Color messageResultColor;
    /**
     * 警告日志色
     */
    public Color messageWarnColor;


    static {


        dark.panelBackground = new Color(37, 39, 40);
        dark.textColor = new Color(192, 192, 192);

        dark.selectTextColor = new Color(222, 222, 222);

        // Some fields take the fixed Color constants rather than RGB values; Color.white and
        // Color.WHITE, both used below, are the same object.
        dark.foregroundColor = Color.GRAY;

        dark.darkTextColor = Color.BLACK;
        dark.backgroundColor = new Color(45, 48, 50);
        dark.lightBackgroundColor = new Color(60, 60, 60);
        dark.selectBackground = new Color(127, 127, 127);

        dark.borderColor = Color.DARK_GRAY;
        dark.enterBorderColor = new Color(135, 206, 235);
        dark.selectBorderColor = new Color(30, 144, 255);
        dark.dropEnterBorderColor = new Color(255, 0, 255);
        dark.errorBorderColor = new Color(255, 33, 33);

        dark.scrollBarColor = new Color(58, 63, 65);
        dark.scrollThumbColor = Color.GRAY;

        dark.hierarchyBorderColor = new Color(211, 211, 211);

        // Alpha zero makes this color fully see-through whatever its RGB parts.
        dark.transparent = new Color(0, 0, 0, 0);

        dark.phoneTheme = Color.WHITE;

        //将选中行色写入到UIManager
        JBColor color = new JBColor(859951, 862526);

        // JBColor uses its first value under a light look and its second under a dark one. The
        // same object serves as the inactive selection background for both trees and lists.
        UIManager.put("Tree.selectionInactiveBackground", color);
        //设置List中选中行渲染背景色
        UIManager.put("List.selectionInactiveBackground", color);


        // The property panel background reuses the scroll bar's RGB value.
        dark.propertyBackground = new Color(58, 63, 65);

        dark.propertyTextColor = new Color(166, 167, 168);

        dark.propertyBorderColor = new Color(94, 96, 96);

        dark.propertyInputBackground = new Color(77, 83, 86);

        // These three are plain ints, not colors; the view size is set larger than the description
        // and input sizes, which are equal.
        dark.propertyViewSize = 16;
        dark.propertyDesSize = 12;
        dark.propertyInputSize = 12;
        dark.propertyInputColor = new Color(166, 167, 167);
        dark.propertyShadowColor = new Color(49, 53, 55);
        dark.propertySeparatorColor = new Color(67, 69, 70);
        // This must be assigned before the ComboBox entry below, which reads this field; moving
        // that put above this line would store null.
        dark.propertySelectionBackground = new Color(17, 139, 202);
        //光标颜色
        UIManager.put("TextField.caretForeground", Color.WHITE);
        //Combox 选中行颜色
        UIManager.put("ComboBox.selectionBackground", dark.propertySelectionBackground);

        // The click and link line colors share one value, as do the error and warning message
        // colors further down.
        dark.phoneClickColor = new Color(255, 52, 105);
        dark.phoneShowColor = Color.white;
        dark.phoneLinkLineColor = new Color(255, 52, 105);
        dark.phoneDottedLineColor = new Color(66, 148, 251);

        dark.messageErrorColor = new Color(255, 107, 104);
        dark.messageTipColor = Color.WHITE;
        dark.messageResultColor = Color.WHITE;
        dark.messageWarnColor = new Color(255, 107, 104);
    }
}
