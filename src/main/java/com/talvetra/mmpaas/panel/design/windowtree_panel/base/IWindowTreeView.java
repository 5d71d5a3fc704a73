/*
 * View contract for the window tree, typed to DefaultMutableTreeNode. start receives the root
 * JComponent, and selectNode receives the IView whose node should be selected.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.base;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.panel.design.base.IDesignRepository;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

public interface IWindowTreeView extends IDesignRepository.IBaseDesignView<DefaultMutableTreeNode>{
    void start(JComponent root);

    void selectNode(IView iView);
}
