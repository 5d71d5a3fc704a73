/*
 * Plain fields only: unlike the platform's class, setText keeps any mnemonic marker in the text,
 * and no change listeners are notified.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's {@code Presentation}: how an action shows in a menu (text,
 * description, icon, visible, enabled); {@code AnAction.update} sets it.
 */
public class Presentation {

    private String text;
    private String description;
    private Icon icon;
    private boolean visible = true;
    private boolean enabled = true;

    public Presentation() {
    }

    public Presentation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Presentation clone() {
        Presentation p = new Presentation(text);
        p.description = description;
        p.icon = icon;
        p.visible = visible;
        p.enabled = enabled;
        return p;
    }
}
