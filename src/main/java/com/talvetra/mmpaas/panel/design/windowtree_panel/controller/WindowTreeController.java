/*
 * Sits between the window-tree model and view. load asks the model to build a node tree from a
 * container and hands the root to the view. sendComponent broadcasts the Lua view behind a
 * selected node. setView must be called before load, because load uses the view directly.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.controller;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.design.weight.WindowNodeUserObject;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWindowTreeModel;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWindowTreeView;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWnidowTreeController;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Desc: WindowTreeController
 */
public class WindowTreeController implements IWnidowTreeController {

    /**
     * Set once by WindowTreeView's constructor through setView.
     */
    private IWindowTreeView windowTreeView;
    private final IWindowTreeModel windowTreeModel;

    public WindowTreeController(IWindowTreeModel windowTreeModel) {
        this.windowTreeModel = windowTreeModel;
    }

    @Override
    public void setView(IWindowTreeView windowTreeView) {
        this.windowTreeView = windowTreeView;
    }

    @Override
    public void sendComponent(DefaultMutableTreeNode node) {
        // Nodes that are null, or whose user object is not a WindowNodeUserObject, are ignored
        // silently.
        if (node != null && node.getUserObject() instanceof WindowNodeUserObject) {
            WindowNodeUserObject userObject = (WindowNodeUserObject) node.getUserObject();
            // The node's Lua view goes out as the payload of an asynchronous broadcast on the
            // application context.
            BroadCastManager.getManager().sendAsync(Application.getApplicationContext(),
                    BroadCastMessage.obtain("BC_PHONE_TOUCH_CLICK", userObject.getLuaView()));
        }
    }

    @Override
    public void load(JComponent attachParent) {
        // The model returns null when there is no container or no LuaWindow. That null is still
        // passed to show, which clears the tree.
        DefaultMutableTreeNode root = windowTreeModel.load(attachParent);
        windowTreeView.show(root);
    }
}
