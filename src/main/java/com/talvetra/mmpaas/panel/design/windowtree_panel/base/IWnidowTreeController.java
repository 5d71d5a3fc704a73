/*
 * Controller contract for the window tree, typed to IWindowTreeView and DefaultMutableTreeNode. It
 * adds a load step that takes the JComponent to attach under.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.base;

import com.talvetra.mmpaas.panel.design.base.IDesignRepository;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public interface IWnidowTreeController extends IDesignRepository.IBaseDesignController<IWindowTreeView,DefaultMutableTreeNode>{
    void load(JComponent attachParent);
}
