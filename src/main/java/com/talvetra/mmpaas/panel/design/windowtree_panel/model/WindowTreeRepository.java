/*
 * Builds a Swing tree-node hierarchy that mirrors the view hierarchy under the first LuaWindow
 * found among a container's direct children. Each node wraps its view in a WindowNodeUserObject
 * labelled with the view's Lua class name.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.model;

import com.talvetra.mlservics.luaview.LuaWindow;
import com.talvetra.mlservics.weight.ViewGroup;
import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.panel.design.weight.WindowNodeUserObject;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWindowTreeModel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 从虚拟手机的 lua 容器中读出视图树
 */
public class WindowTreeRepository implements IWindowTreeModel {

    @Override
    public DefaultMutableTreeNode load(JComponent attachParent) {
        if (attachParent == null) {
            return null;
        }
        // Only direct children are checked, and the first LuaWindow wins. A LuaWindow nested
        // deeper is not found, and the method returns null.
        for (Component component : attachParent.getComponents()) {
            if (component instanceof LuaWindow) {
                return createNode((IView) component);
            }
        }
        return null;
    }

    /**
     * Recursion depth follows the depth of the view hierarchy.
     */
    private DefaultMutableTreeNode createNode(IView iView) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new WindowNodeUserObject(iView, iView.getLuaClassName()));
        if (iView instanceof ViewGroup) {
            // ViewGroup instances are treated as AWT Containers. Children that are not IView are
            // skipped along with everything beneath them.
            for (Component child : ((Container) iView).getComponents()) {
                if (child instanceof IView) {
                    node.add(createNode((IView) child));
                }
            }
        }
        return node;
    }
}
