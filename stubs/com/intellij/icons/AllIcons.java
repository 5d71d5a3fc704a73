package com.intellij.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Stand-in for the IntelliJ Platform's icon set {@code AllIcons}: only the icons the project
 * uses, drawn as small lettered circles in the style of the IDE's node icons.
 */
public class AllIcons {

    public static final class Nodes {

        public static final Icon Parameter = new LetterIcon('p', new Color(0x59A869));
    }

    private static final class LetterIcon implements Icon {

        private final char letter;
        private final Color color;

        LetterIcon(char letter, Color color) {
            this.letter = letter;
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillOval(x + 1, y + 1, 14, 14);
            g2.setColor(Color.WHITE);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 10));
            g2.drawString(String.valueOf(letter), x + 5, y + 12);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    }
}
