package com.intellij.codeInsight.lookup;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code LookupElementPresentation}: item text, tail text,
 * type text, icon, boldness and colour of a completion list row.
 */
public class LookupElementPresentation {

    private String itemText;
    private String tailText;
    private boolean tailGrayed;
    private String typeText;
    private Icon icon;
    private boolean bold;
    private Color itemTextForeground;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getTailText() {
        return tailText;
    }

    public boolean isTailGrayed() {
        return tailGrayed;
    }

    /**
     * Each call overwrites the single grayed flag, so the flag set by the last append applies to
     * the whole tail; IntelliJ keeps a grayed flag for each appended fragment.
     */
    public void appendTailText(String text, boolean grayed) {
        tailText = tailText == null ? text : tailText + text;
        tailGrayed = grayed;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isItemTextBold() {
        return bold;
    }

    public void setItemTextBold(boolean bold) {
        this.bold = bold;
    }

    public Color getItemTextForeground() {
        return itemTextForeground;
    }

    public void setItemTextForeground(Color color) {
        itemTextForeground = color;
    }
}
