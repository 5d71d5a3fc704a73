/*
 * Contract for producing the root DefaultMutableTreeNode of a tree from a JComponent given as the
 * attach parent.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.base;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public interface IWindowTreeModel {
    DefaultMutableTreeNode load(JComponent attachParent);
}
