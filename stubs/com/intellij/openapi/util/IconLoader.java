package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the IntelliJ Platform's {@code IconLoader}: loads an icon image from the class
 * path (path from the class path root, e.g. {@code /img/llua.png}). A missing image is reported
 * and replaced by an empty 16x16 icon, as the IDE shows a placeholder.
 */
public class IconLoader {

    public static Icon getIcon(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        URL url = IconLoader.class.getResource(p);
        if (url == null) {
            System.err.println("icon not found: " + path);
            return new Icon() {
                @Override
                public void paintIcon(Component c, Graphics g, int x, int y) {
                }

                @Override
                public int getIconWidth() {
                    return 16;
                }

                @Override
                public int getIconHeight() {
                    return 16;
                }
            };
        }
        return new ImageIcon(url);
    }
}
