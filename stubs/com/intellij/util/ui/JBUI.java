package com.intellij.util.ui;

import java.awt.Insets;

/**
 * Stand-in for the IntelliJ Platform's {@code JBUI} sizing helpers (scale factor 1).
 */
public class JBUI {

    public static Insets emptyInsets() {
        return new Insets(0, 0, 0, 0);
    }
}
