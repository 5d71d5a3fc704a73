/*
 * Four fixed anchors; fromText matches their names ignoring case and throws
 * IllegalArgumentException for any other text, null included.
 */
package com.intellij.openapi.wm;

/**
 * Stand-in for the IntelliJ Platform's {@code ToolWindowAnchor}: the side of the window a tool
 * window sits on.
 */
public final class ToolWindowAnchor {

    public static final ToolWindowAnchor TOP = new ToolWindowAnchor("top");
    public static final ToolWindowAnchor LEFT = new ToolWindowAnchor("left");
    public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");
    public static final ToolWindowAnchor RIGHT = new ToolWindowAnchor("right");

    private final String text;

    private ToolWindowAnchor(String text) {
        this.text = text;
    }

    public static ToolWindowAnchor fromText(String text) {
        for (ToolWindowAnchor a : new ToolWindowAnchor[]{TOP, LEFT, BOTTOM, RIGHT}) {
            if (a.text.equalsIgnoreCase(text)) {
                return a;
            }
        }
        throw new IllegalArgumentException("unknown anchor: " + text);
    }

    @Override
    public String toString() {
        return text;
    }
}
