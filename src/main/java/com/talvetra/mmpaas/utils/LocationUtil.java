/*
 * Converts a component's position into coordinates relative to an outer ancestor. It sums the x or
 * y offsets of each parent while walking up the container chain.
 */
package com.talvetra.mmpaas.utils;

import com.talvetra.mlservics.luaview.LuaWindow;

import java.awt.Component;
import java.awt.Container;

public class LocationUtil {

    /**
     * 相对于第一个 Windows 的x坐标
     */
    public static int getAbsolutelyX(Component component) {
        int x = component.getX();

        // The offset of the first LuaWindow ancestor is added before the loop stops; if there is
        // none, every ancestor up to the root is summed. E.g. a child at x 5 in a panel at x 20
        // inside a LuaWindow at x 100 gives 125.
        for (Component temp = component; temp.getParent() != null; temp = temp.getParent()) {

            if (temp.getParent() instanceof LuaWindow) {
                x += temp.getParent().getX();
                break;
            } else {
                x += temp.getParent().getX();
            }
        }
        return x;
    }

    /**
     * 相对于第一个 Windows 的y坐标
     */
    public static int getAbsolutelyY(Component component) {
        int y = component.getY();

        for (Component temp = component; temp.getParent() != null; temp = temp.getParent()) {

            if (temp.getParent() instanceof LuaWindow) {
                y += temp.getParent().getY();
                break;
            } else {
                y += temp.getParent().getY();
            }

        }

        return y;
    }

    /**
     * 相对于 container 的x坐标
     */
    public static int getAbsolutelyX(Component component, Container container) {
        int x = component.getX();

        for (Component temp = component; temp.getParent() != null; temp = temp.getParent()) {

            // The container's own offset is excluded, so the result is relative to its interior;
            // if container is not an ancestor, all parents are summed.
            if (temp.getParent() == container) {
                break;
            } else {
                x += temp.getParent().getX();
            }

        }

        return x;
    }

    /**
     * 相对于 container 的y坐标
     */
    public static int getAbsolutelyY(Component component, Container container) {
        int y = component.getY();

        for (Component temp = component; temp.getParent() != null; temp = temp.getParent()) {

            if (temp.getParent() == container) {
                break;
            } else {
                y += temp.getParent().getY();
            }

        }

        return y;
    }
}
