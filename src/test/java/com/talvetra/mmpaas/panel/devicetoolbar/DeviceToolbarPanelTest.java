/*
 * Drives the device toolbar of the fully started application frame. It checks the phone preview
 * through the global PreViewConfigBean and the size of the container holding the LuaWindow. The
 * test picks the last device, presses "+", then switches the status-bar style combo between "非全屏"
 * and "全屏". The recursive helpers below find components depth-first by type and text and return
 * null when nothing matches. The finally block clears the device and broadcasts
 * BC_PHOTO_PANEL_REFRESH, so the shared preview stops using the chosen device.
 */
package com.talvetra.mmpaas.panel.devicetoolbar;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mmpaas.ApplicationContextTest;
import com.talvetra.mmpaas.GlobalConfigManager;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.DeviceConstants;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.common.PreViewConfigBean;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;
import com.talvetra.mmpaas.panel.devicetoolbar.view.DeviceToolbar;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import static com.talvetra.mmpaas.ApplicationContextTest.find;
import static com.talvetra.mmpaas.ApplicationContextTest.onEdt;
import static com.talvetra.mmpaas.ApplicationContextTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** D10: the device choice reshapes the phone, "+" zooms by 10 %, the status-bar style redraws the frame. */
class DeviceToolbarPanelTest {

    @Test
    void deviceZoomAndStatusBar() throws Exception {
        Context context = ApplicationContextTest.start();
        PreViewConfigBean config = GlobalConfigManager.getInstance().getPreViewConfigBean();
        DeviceToolbar toolbar = onEdt(() -> find(ApplicationContextTest.frame(), DeviceToolbar.class));
        Container bar = toolbar.getParent();
        try {
            // The first two toolbar children are taken by position as the OS and device combo
            // boxes.
            JComboBox<?> os = (JComboBox<?>) toolbar.getComponent(0);
            JComboBox<?> device = (JComboBox<?>) toolbar.getComponent(1);
            VirtualDevice chosen = onEdt(() -> {
                device.setSelectedIndex(device.getItemCount() - 1);
                // The expected device is looked up from the names the two combos show after the
                // selection, in the same EDT call.
                return DeviceConstants.loadDevices().getDeviceByName((String) os.getSelectedItem(), (String) device.getSelectedItem());
            });
            // Width over height as a float. A 1080 by 1920 device gives 0.5625, and the
            // container's ratio must be within 0.02 of that.
            float ratio = chosen.getWidth() / (float) chosen.getHeight();
            // The config is compared by identity, so it must hold the very object that
            // getDeviceByName returned.
            waitFor(() -> config.getDevice() == chosen
                    && Math.abs(container().getWidth() / (float) container().getHeight() - ratio) < 0.02f);

            // "+" : 10 % more
            JLabel percent = onEdt(() -> label(bar));
            // The label text, such as "100%", is parsed as an integer after the percent sign is
            // removed.
            int before = Integer.parseInt(percent.getText().replace("%", ""));
            int width = onEdt(() -> container().getWidth());
            onEdt(() -> {
                JButton add = button(bar, "+");
                // The last registered mouse listener receives a synthetic press directly. No event
                // is queued, so only its mousePressed runs.
                add.getMouseListeners()[add.getMouseListeners().length - 1]
                        .mousePressed(new MouseEvent(add, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
                return null;
            });
            waitFor(() -> percent.getText().equals((before + 10) + "%") && container().getWidth() > width);
            // The expected width is the device width scaled by the new percent. For a 400 wide
            // device at 100 it is 400 * 110 / 100 = 440, with a tolerance of 400 * 0.02 = 8.
            assertEquals(chosen.getWidth() * (before + 10) / 100f, onEdt(() -> container().getWidth()), chosen.getWidth() * 0.02f);

            // 非全屏: the status bar sits right above the screen
            JComboBox<?> style = onEdt(() -> styleBox(bar));
            onEdt(() -> {
                style.setSelectedItem("非全屏");
                return null;
            });
            waitFor(() -> {
                // Child 2 of the container's parent is taken as the status bar. Its bottom edge
                // must meet the container's top edge exactly.
                Component stateBar = container().getParent().getComponent(2);
                return config.getStateBarStyle() == 2 && stateBar.isVisible()
                        && stateBar.getY() + stateBar.getHeight() == container().getY();
            });
            onEdt(() -> {
                style.setSelectedItem("全屏");
                return null;
            });
            assertTrue(onEdt(() -> !container().getParent().getComponent(2).isVisible()));
        } finally {
            config.setDevice(null);
            onEdt(() -> {
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
                return null;
            });
        }
    }

    /** The phone's Lua container (the parent of the LuaWindow). */
    private static Container container() {
        // Looked up again on every call rather than cached, so each check reads the LuaWindow
        // currently in the frame.
        return find(ApplicationContextTest.frame(), LuaWindow.class).getParent();
    }

    /**
     * Depth-first search for the first JLabel whose text ends with "%"; a child's subtree is
     * searched before its later siblings.
     */
    private static JLabel label(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().endsWith("%")) {
                return (JLabel) c;
            }
            if (c instanceof Container) {
                JLabel l = label((Container) c);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static JButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
            if (c instanceof Container) {
                JButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first combo box, depth-first, that lists "非全屏" among its items, which skips the
     * OS and device combos.
     */
    private static JComboBox<?> styleBox(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JComboBox) {
                JComboBox<?> box = (JComboBox<?>) c;
                for (int i = 0; i < box.getItemCount(); i++) {
                    if ("非全屏".equals(box.getItemAt(i))) {
                        return box;
                    }
                }
            }
            if (c instanceof Container) {
                JComboBox<?> b = styleBox((Container) c);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
