/*
 * Shows the properties of a clicked component in a fixed 300-pixel-wide side panel, driven by
 * broadcast messages. The constructor subscribes to four message keys, and destroy unsubscribes
 * the same four. build must run before a property message arrives, because onReceive writes into
 * the scroll pane that build creates. For each component received, onReceive chains Traversal,
 * ViewInfoProvider and PropertyBoardViewController and puts the resulting table into the scroll
 * pane. Tab messages only toggle the inherited visible flag and ask the context to lay the panel
 * out again.
 */
package com.talvetra.mmpaas.panel.property_panel;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.weight.WindowTreeScrollBarUI;
import com.talvetra.mmpaas.panel.property_panel.controller.PropertyBoardViewController;
import com.talvetra.mmpaas.panel.property_panel.model.SwissKnife;
import com.talvetra.mmpaas.panel.property_panel.model.Traversal;
import com.talvetra.mmpaas.panel.property_panel.model.ViewInfoProvider;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PropertyPanel extends BasePanel implements BroadCastReceiver {

    private JPanel panel;
    private JScrollPane scrollview;

    public PropertyPanel(Context context) {
        super(context);
        width = 300;
        height = context.getHeight();
        panel = new JPanel(new BorderLayout());
        panel.setBackground(context.getTheme().propertyBackground);
        panel.setOpaque(true);

        // These keys must match the ones in destroy exactly, or the panel keeps receiving messages
        // after it is torn down.
        context.registerReceiver(context, "BC_PROPERTY_UPDATE", this);
        context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", this);
        context.registerReceiver(context, "BC_PHONE_TOUCH_CLICK", this);
        context.registerReceiver(context, "BC_PROPERTY_DISPLAY", this);
    }

    @Override
    public void build() {

        scrollview = new JBScrollPane(-1);
        scrollview.getVerticalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollview.setPreferredSize(new Dimension(width, height));
        scrollview.getViewport().setBackground(context.getTheme().propertyBackground);
        panel.add(scrollview);

    }

    @Override
    public void destroy() {
        context.unregisterReceiver("BC_PROPERTY_UPDATE", this);
        context.unregisterReceiver("BC_MAIN_TAB_SELECTED", this);
        context.unregisterReceiver("BC_PHONE_TOUCH_CLICK", this);
        context.unregisterReceiver("BC_PROPERTY_DISPLAY", this);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // isResume and visible are inherited from BasePanel; while the panel is not resumed, every
        // message is dropped, including tab switches.
        if (!isResume) {
            return false;
        }
        switch (msg.key) {
            case "BC_MAIN_TAB_SELECTED":
                // The payload is cast to int, so a BC_MAIN_TAB_SELECTED sender must pass an
                // Integer; 1 shows the panel, 2 hides it, and any other value leaves it unchanged.
                int type = (int) msg.msg;
                if (type == 1) {
                    if (!visible) {
                        visible = true;
                        context.updatePanel(this);
                    }
                    context.updatePanel(this);
                } else if (type == 2) {
                    if (visible) {
                        visible = false;
                        context.updatePanel(this);
                    }
                }
                break;

            case "BC_PROPERTY_UPDATE":
            case "BC_PHONE_TOUCH_CLICK":
                if (!visible)
                    visible = true;


                // The payload is cast to JComponent, so both keys must carry the clicked
                // component; a fresh model and controller are built for each message and replace
                // the previous table.
                Traversal traversal = new Traversal((JComponent) msg.msg, new SwissKnife());

                ViewInfoProvider viewInfoProvider = new ViewInfoProvider(traversal);
                PropertyBoardViewController vc = new PropertyBoardViewController(0, 0, viewInfoProvider);
                scrollview.setViewportView(vc.getTableView());

                context.updatePanel(this);

                break;

            case "BC_PROPERTY_DISPLAY":
                // Empties the viewport without changing the visible flag.
                scrollview.getViewport().removeAll();
                scrollview.revalidate();
                break;

        }
        panel.revalidate();
        // Every path returns false.
        return false;
    }
}
