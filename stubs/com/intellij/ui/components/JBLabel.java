package com.intellij.ui.components;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Stand-in for the IntelliJ Platform's {@code JBLabel}: a plain {@link JLabel}.
 */
public class JBLabel extends JLabel {

    public JBLabel() {
        super();
    }

    public JBLabel(String text) {
        super(text);
    }

    public JBLabel(Icon icon) {
        super(icon);
    }
}
