/*
 * A vertical split with a window tree above a components palette, which tracks whether the design
 * tab is active. It registers for BC_MAIN_TAB_SELECTED when constructed. On the design tab it
 * marks itself visible and asks the context to update it, on the editor tab it marks itself
 * hidden, and it skips the call when the state already matches. build creates both children, sizes
 * them, records them in children and registers their lifecycles; destroy removes the receiver.
 */
package com.talvetra.mmpaas.panel.design;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.IPanel;
import com.talvetra.mmpaas.base.IPanelContainer;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.components_panel.ComponentsPanel;
import com.talvetra.mmpaas.panel.design.windowtree_panel.WindowTreePanel;
import com.talvetra.mmpaas.panel.maintab.MainTabPanel;
import com.intellij.ui.JBSplitter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class DesignPanel extends BasePanel implements BroadCastReceiver, IPanelContainer {
    private JBSplitter jbSplitter; //视图分割
    private WindowTreePanel windowTreePanel;
    private ComponentsPanel componentsPanel;

    private int spacing = 2;
    private List<IPanel> children = new ArrayList<>(2);

    public DesignPanel(Context context) {
        super(context);
        // Vertical split starting at 50%, with the divider kept between 10% and 99%.
        jbSplitter = new JBSplitter(true, 0.5f, 0.1f, 0.99f);
        jbSplitter.setDividerWidth(4);
        jbSplitter.getDivider().setBackground(context.getTheme().borderColor);
        // Registered before build, so broadcasts arrive even before the children exist; destroy
        // undoes this.
        context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", this);
    }

    @Override
    public void build() {
        // Cleared so that calling build again adds no duplicate children.
        children.clear();

        windowTreePanel = new WindowTreePanel(context);
        componentsPanel = new ComponentsPanel(context);
        // Only the components panel's build is called here.
        componentsPanel.build();
        initPanel(windowTreePanel, jbSplitter);
        initPanel(componentsPanel, jbSplitter);

        jbSplitter.setFirstComponent(windowTreePanel.getComponent());
        jbSplitter.setSecondComponent(componentsPanel.getComponent());
        registerChildLifeCycle(windowTreePanel);
        registerChildLifeCycle(componentsPanel);
    }

    @Override
    public void destroy() {
        context.unregisterReceiver("BC_MAIN_TAB_SELECTED", this);
        if (windowTreePanel != null) {
            windowTreePanel.destroy();
        }
    }

    private void initPanel(BasePanel panel, JBSplitter root) {
        JComponent component = panel.getComponent();
        // Each child takes the splitter's preferred size at this moment, and its visibility from
        // its own visible().
        component.setPreferredSize(root.getPreferredSize());
        component.setVisible(panel.visible());
        children.add(panel);
    }

    @Override
    public JComponent getComponent() {
        return jbSplitter;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        if (!isResume) {
            return false;
        }
        Object data = msg.msg;
        switch (msg.key) {
            case "BC_MAIN_TAB_SELECTED":
                // The payload is unboxed as an Integer tab type, as in MainBasePanel.
                int type = (int) data;
                if (type == MainTabPanel.TAB_TYPE_DESIGN) {
                    // updatePanel runs only when visibility actually changes, so repeated
                    // selection of the same tab causes no extra refresh.
                    if (!visible) {
                        visible = true;
                        context.updatePanel(this);
                    }
                } else if (type == MainTabPanel.TAB_TYPE_EDITOR) {
                    if (visible) {
                        visible = false;
                        context.updatePanel(this);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public List<IPanel> getChildren() {
        return children;
    }
}
