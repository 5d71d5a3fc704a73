/*
 * Shows the virtual phone's view hierarchy in a themed, single-selection JTree inside the root
 * panel's scroll pane. start asks the controller to load, and the controller calls back into show
 * with the new root. Selections the user makes are sent back to the controller. selectNode
 * highlights a view chosen on the phone, and the selectingFromPhone flag stops that selection from
 * being sent straight back.
 */
package com.talvetra.mmpaas.panel.design.windowtree_panel.view;

import com.talvetra.mlservics.weight.interfaces.IView;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.design.weight.WindowNodeUserObject;
import com.talvetra.mmpaas.panel.design.weight.WindowTreeScrollBarUI;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWindowTreeView;
import com.talvetra.mmpaas.panel.design.windowtree_panel.base.IWnidowTreeController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 视图树：显示虚拟手机上渲染出的视图层级
 */
public class WindowTreeView implements IWindowTreeView {

    private final Context context;
    private final BasePanel mRootPanel;
    private final IWnidowTreeController controller;
    private JTree tree;
    private DefaultTreeModel treeModel;
    //由手机点击选中节点时不再回发
    private boolean selectingFromPhone;

    public WindowTreeView(Context context, BasePanel panel, IWnidowTreeController controller) {
        this.context = context;
        this.mRootPanel = panel;
        this.controller = controller;
        // The view registers itself with the controller before building the UI, so a later start
        // can reach show.
        controller.setView(this);
        initPanel();
    }

    @Override
    public void initPanel() {
        Theme theme = context.getTheme();
        JComponent rootPanel = mRootPanel.getComponent();
        rootPanel.setBackground(theme.backgroundColor);

        // The tree starts empty with a null root until show provides one.
        treeModel = new DefaultTreeModel(null);
        tree = new JTree(treeModel);
        tree.setBackground(theme.backgroundColor);
        tree.setForeground(theme.textColor);
        tree.setBorder(new EmptyBorder(4, 4, 4, 4));
        tree.setRootVisible(true);
        // Single selection keeps getLastSelectedPathComponent unambiguous for the listener below.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                // Lets the default renderer set icons, text and colors first, then overrides only
                // the foreground according to selection.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                setForeground(sel ? theme.selectTextColor : theme.textColor);
                return this;
            }
        };
        renderer.setFont(new Font(null, Font.PLAIN, 13));
        renderer.setBackgroundNonSelectionColor(theme.backgroundColor);
        renderer.setBackgroundSelectionColor(theme.selectBackground);
        renderer.setBorderSelectionColor(theme.selectBorderColor);
        renderer.setTextNonSelectionColor(theme.textColor);
        renderer.setTextSelectionColor(theme.selectTextColor);
        tree.setCellRenderer(renderer);

        tree.addTreeSelectionListener(e -> {
            // Skips selections made by selectNode, so a phone click is not echoed back as a new
            // click broadcast.
            if (selectingFromPhone) {
                return;
            }
            Object node = tree.getLastSelectedPathComponent();
            if (node instanceof DefaultMutableTreeNode) {
                controller.sendComponent((DefaultMutableTreeNode) node);
            }
        });

        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(null);
        scrollPane.getViewport().setBackground(theme.backgroundColor);
        scrollPane.getVerticalScrollBar().setUI(new WindowTreeScrollBarUI());
        scrollPane.getHorizontalScrollBar().setUI(new WindowTreeScrollBarUI());
        // The root panel's component must use BorderLayout for this constraint to place the tree
        // in the center.
        rootPanel.add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public void show(DefaultMutableTreeNode root) {
        treeModel.setRoot(root);
        // getRowCount is read again on every pass. Expanding row i inserts its children after it,
        // and the loop then reaches and expands them too, so the whole tree ends up open.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        mRootPanel.getComponent().revalidate();
        mRootPanel.getComponent().repaint();
    }

    /**
     * Triggers the load path: controller.load, then the model, then back into show.
     */
    @Override
    public void start(JComponent root) {
        controller.load(root);
    }

    @Override
    public void selectNode(IView iView) {
        Object root = treeModel.getRoot();
        if (!(root instanceof DefaultMutableTreeNode)) {
            return;
        }
        // Matches by reference (==), not equals, and stops at the first node found in depth-first
        // order. Unknown views leave the current selection unchanged.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            Object userObject = node.getUserObject();
            if (userObject instanceof WindowNodeUserObject && ((WindowNodeUserObject) userObject).getLuaView() == iView) {
                TreePath path = new TreePath(node.getPath());
                // The flag is reset in finally, so an exception from the tree cannot leave user
                // selections muted.
                selectingFromPhone = true;
                try {
                    tree.setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                } finally {
                    selectingFromPhone = false;
                }
                return;
            }
        }
    }
}
