/*
 * Hosts the window tree inside a JPanel with a BorderLayout. It subscribes to two broadcast keys
 * and connects a WindowTreeController over a WindowTreeRepository to a WindowTreeView.
 * BC_WINDOW_TREE_UPDATE carries a root JComponent: the panel is marked visible, the context is
 * asked to update it, and the tree view restarts on that component. BC_PHONE_TOUCH_CLICK selects
 * the node for the IView it carries. Messages are ignored while isResume is false, and destroy
 * removes both subscriptions.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWindowTreeView;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWnidowTreeController;
import com.talvetra.mmpaas.panel.design.windowtree_panel.controller.WindowTreeController;
import com.talvetra.mmpaas.panel.design.windowtree_panel.model.WindowTreeRepository;
import com.talvetra.mmpaas.panel.design.windowtree_panel.view.WindowTreeView;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class WindowTreePanel extends BasePanel implements BroadCastReceiver {


    private JPanel panel;
    private IWnidowTreeController controller;
    private IWindowTreeView windowTreeView;

    public WindowTreePanel(Context context) {
        super(context);
        visible = true;
        // The panel is created before init because WindowTreeView receives this object, whose
        // getComponent returns this field.
        panel = new JPanel();
        panel.setLayout(new BorderLayout(1,1));
        context.registerReceiver(context,"BC_WINDOW_TREE_UPDATE",this);
        context.registerReceiver(context,"BC_PHONE_TOUCH_CLICK",this);
        init();

    }

    private void init() {

        controller = new WindowTreeController(new WindowTreeRepository());
        windowTreeView = new WindowTreeView(context,this,controller);
    }


    @Override
    public void destroy() {
        context.unregisterReceiver("BC_WINDOW_TREE_UPDATE",this);
        context.unregisterReceiver("BC_PHONE_TOUCH_CLICK",this);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {

        if (!isResume){
            return false;
        }
        switch (msg.key){
            case "BC_WINDOW_TREE_UPDATE":
                visible = true;
                // The payload is cast directly; a payload that is not a JComponent throws
                // ClassCastException.
                JComponent component = (JComponent) msg.msg;
                context.updatePanel(this);
                windowTreeView.start(component);
                break;
            case "BC_PHONE_TOUCH_CLICK":
                // Payloads that are not an IView are ignored.
                if (msg.msg instanceof IView){
                    windowTreeView.selectNode((IView) msg.msg);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
