/*
 * Builds the toolbar row above the phone preview inside one left-aligned FlowLayout panel. The
 * panel exists from construction, so getComponent works even before build. build adds, in order,
 * the device picker, scale tool, status-bar view, two screenshot views and a message toggle. The
 * order of the adds sets their left-to-right order. The device, scale and status-bar views are
 * registered as child lifecycles. destroy only tears down the scale tool.
 */
package com.talvetra.mmpaas.panel.devicetoolbar;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.devicetoolbar.controller.DeviceToolbarController;
import com.talvetra.mmpaas.panel.devicetoolbar.controller.StateBarController;
import com.talvetra.mmpaas.panel.devicetoolbar.view.DeviceToolbarView;
import com.talvetra.mmpaas.panel.devicetoolbar.view.ScaleToolView;
import com.talvetra.mmpaas.panel.devicetoolbar.view.ScreenshotView;
import com.talvetra.mmpaas.panel.devicetoolbar.view.StateBarView;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 手机上方的工具栏：机型、缩放、状态栏、截图、图片对比
 */
public class DeviceToolbarPanel extends BasePanel {

    private JPanel panel;
    private ScaleToolView scaleToolView;

    public DeviceToolbarPanel(Context context) {
        super(context);
        // Zero gaps mean each child's own border sets the spacing.
        panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.setBackground(context.getTheme().backgroundColor);
    }

    @Override
    public void build() {
        DeviceToolbarView deviceToolbarView = new DeviceToolbarView(panel, new DeviceToolbarController(context), context);
        registerChildLifeCycle(deviceToolbarView);

        // Kept in a field because destroy needs it later.
        scaleToolView = new ScaleToolView(panel, context);
        registerChildLifeCycle(scaleToolView);

        StateBarView stateBarView = new StateBarView(panel, new StateBarController(context), context);
        registerChildLifeCycle(stateBarView);

        // Two screenshot views that differ only by the boolean flag. They are neither stored nor
        // registered as child lifecycles.
        new ScreenshotView(panel, context, false);
        new ScreenshotView(panel, context, true);

        //消息面板开关
        JLabel messageLabel = new JLabel(ImageLoader.getInstance().loadProjectImageIcon(P.icons.ic_issues));
        messageLabel.setToolTipText("message");
        // A 7/8 empty border gives the icon its click area and spacing, since the layout adds no
        // gaps.
        messageLabel.setBorder(BorderFactory.createEmptyBorder(7, 8, 7, 8));
        messageLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Fires on mouse press rather than click, and sends the same message each time
                // without reading any state.
                context.sendBroadCastMessage(BroadCastMessage.obtain("BC_MESSAGE_SHOW"));
            }
        });
        panel.add(messageLabel);
    }

    @Override
    public void destroy() {
        // The null check covers destroy being called before build.
        if (scaleToolView != null) {
            scaleToolView.destroy();
        }
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }
}
