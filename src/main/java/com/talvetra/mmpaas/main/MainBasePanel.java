/*
 * The main work area: a design panel, a phone preview and a property panel, plus a bottom tab
 * strip and a text editor when not running as a plugin. Two horizontal splitters nest:
 * rightSplitter holds leftSplitter (design beside phone) on the left and the property panel on the
 * right. As a plugin rightSplitter is placed directly in the content panel; otherwise a holder
 * panel fills the center and is refilled on every BC_MAIN_TAB_SELECTED broadcast with either the
 * editor or the splitters. initChildPanel builds the children, records them in children and
 * registers their lifecycles; destroy tears them down and drops the broadcast registration.
 */
package com.talvetra.mmpaas.main;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.IPanel;
import com.talvetra.mmpaas.base.IPanelContainer;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.design.DesignPanel;
import com.talvetra.mmpaas.panel.editor.EditorFeildPanel;
import com.talvetra.mmpaas.panel.maintab.MainTabPanel;
import com.talvetra.mmpaas.panel.property_panel.PropertyPanel;
import com.talvetra.mmpaas.panel.virtual.PhonePanel;
import com.talvetra.mmpaas.utils.CurrentPathUtils;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.components.JBPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class MainBasePanel extends BasePanel implements IPanelContainer, BroadCastReceiver {

    private final Context context;
    private final boolean isPlugin;
    private Splitter leftSplitter;
    private Splitter rightSplitter;
    private JPanel panel;

    private JPanel notPluginContainer;

    //    设计界面
    private MainTabPanel mainTabView;//下方分割条
    private DesignPanel designPanel;
    private PhonePanel phonePanel;

    //    静态代码
    private EditorFeildPanel editorFeildPanel;
    private PropertyPanel propertyPanel;

    private boolean canEdit;

    /**
     * Panels returned by getChildren, filled through updatePanel and cleared at the start of
     * initChildPanel so that a rebuild adds no duplicates.
     */
    private List<IPanel> children = new ArrayList<>(6);

    public MainBasePanel(Context context) {
        // Edit rights default to on.
        this(context, true);
    }

    public MainBasePanel(Context context, boolean canEdit) {
        super(context);
        this.canEdit = canEdit;
        // Read before build, because initPanel and initChildPanel both branch on it.
        isPlugin = Application.getApp().isPlugin();
        this.context = context;
        panel = new JBPanel(new BorderLayout());

        // Only the standalone window builds itself here; in plugin mode the constructor builds
        // nothing, so build has to run separately before the panel has content.
        if (!isPlugin) {
            //固定窗口尺寸
            width = 1300;
            height = 875;
            build();
            // setFilePath only reaches phonePanel, so it must come after build, which creates that
            // panel.
            String luaFilePath = new File(CurrentPathUtils.getCopySourceFile("main.lua")).getAbsolutePath();
            setFilePath(luaFilePath, null);
            context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", this);
        }
    }

    @Override
    public void build() {
        initPanel();
        initChildPanel();
    }

    @Override
    public void destroy() {
        if (phonePanel != null) {
            phonePanel.destroy();
        }
        if (mainTabView != null) {
            mainTabView.destroy();
        }
        if (designPanel != null) {
            designPanel.destroy();
        }
        if (editorFeildPanel != null) {
            editorFeildPanel.destroy();
        }
        if (propertyPanel != null) {
            propertyPanel.destroy();
        }
        if (!isPlugin) {
            context.unregisterReceiver("BC_MAIN_TAB_SELECTED", this);
        }
    }

    private void initPanel() {
        // Horizontal split with the left part at 20% of the width, and the divider kept between 5%
        // and 95%.
        leftSplitter = new JBSplitter(false, 0.2f, 0.05f, 0.95f);
        leftSplitter.setDividerWidth(4);
        leftSplitter.getDivider().setBackground(context.getTheme().backgroundColor);
        leftSplitter.getDivider().addMouseListener(mouseAdapter);

        // Initial and maximum proportion are both 0.79, so the property panel is never narrower
        // than 21% of the width.
        rightSplitter = new JBSplitter(false, 0.79f, 0.05f, 0.79f);
        rightSplitter.setFirstComponent(leftSplitter);
        rightSplitter.setDividerWidth(4);
        rightSplitter.getDivider().setBackground(context.getTheme().backgroundColor);
        rightSplitter.getDivider().addMouseListener(mouseAdapter);

        if (!isPlugin) {
            // The holder starts empty; only a tab broadcast gives it content.
            notPluginContainer = new JPanel(new BorderLayout());
            panel.add(notPluginContainer, BorderLayout.CENTER);
        } else {
            ((JBSplitter) leftSplitter).setSplitterProportionKey("SplitFileEditor.Proportion");
            panel.add(rightSplitter, BorderLayout.CENTER);
        }
    }

    private void initChildPanel() {
        context.getHeight();
        children.clear();

        // Without edit rights only the phone preview is created; designPanel and propertyPanel
        // stay null, which destroy checks for.
        if (canEdit) {
            designPanel = new DesignPanel(context);
            leftSplitter.setFirstComponent(designPanel.getComponent());
            designPanel.build();
            updatePanel(designPanel);

            propertyPanel = new PropertyPanel(context);
            propertyPanel.build();
            rightSplitter.setSecondComponent(propertyPanel.getComponent());
            updatePanel(propertyPanel);
        }

        phonePanel = new PhonePanel(context, canEdit);
        phonePanel.build();
        leftSplitter.setSecondComponent(phonePanel.getComponent());
        updatePanel(phonePanel);

        if (!isPlugin) {
            mainTabView = new MainTabPanel(context);
            // The tab strip's preferred size comes from its own width and height, so
            // BorderLayout.SOUTH gives it that height.
            mainTabView.getComponent().setPreferredSize(new Dimension(mainTabView.getWidth(), mainTabView.getHeight()));
            mainTabView.build();
            panel.add(mainTabView.getComponent(), BorderLayout.SOUTH);
            updatePanel(mainTabView);

            editorFeildPanel = new EditorFeildPanel(context);
            // The editor takes the full width and the fixed 875-pixel height less the tab strip.
            editorFeildPanel.setSize(0, 0, getWidth(), height - mainTabView.getHeight());
            editorFeildPanel.build();
            updatePanel(editorFeildPanel);
        }
        // Some of these may be null, depending on canEdit and plugin mode.
        registerChildLifeCycle(designPanel);
        registerChildLifeCycle(phonePanel);
        registerChildLifeCycle(propertyPanel);
        registerChildLifeCycle(mainTabView);
        registerChildLifeCycle(editorFeildPanel);
        panel.addMouseListener(mouseAdapter);
    }

    public void setFilePath(String filePath, VirtualFile file) {
        if (phonePanel != null) {
            phonePanel.setFilePath(filePath, file);
        }
    }

    public void updatePanel(IPanel panel) {
        children.add(panel);
    }

    /**
     * Field initializers run before the constructor body, so the adapter already exists when build
     * attaches it.
     */
    private MouseAdapter mouseAdapter = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            if (phonePanel == null) {
                return;
            }
            // Only releases on the two dividers reload the preview after a resize; the content
            // panel shares this listener, but its events have a different source and are ignored.
            if (mouseEvent.getSource() == leftSplitter.getDivider() || mouseEvent.getSource() == rightSplitter.getDivider()) {
                phonePanel.forceReload();
            }
        }
    };

    @Override
    public List<IPanel> getChildren() {
        return children;
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        // Broadcasts are ignored while the panel is not resumed.
        if (!isResume) {
            return false;
        }
        switch (msg.key) {
            case "BC_MAIN_TAB_SELECTED":
                if (!isPlugin) {
                    // The payload is unboxed as an Integer tab type; any other payload type throws
                    // ClassCastException.
                    int type = (int) msg.msg;
                    // Clearing first keeps only one view in the holder; a tab type that is neither
                    // editor nor design leaves it empty.
                    notPluginContainer.removeAll();
                    if (type == MainTabPanel.TAB_TYPE_EDITOR) {
                        notPluginContainer.add(editorFeildPanel.getComponent(), BorderLayout.CENTER);
                    } else if (type == MainTabPanel.TAB_TYPE_DESIGN) {
                        notPluginContainer.add(rightSplitter, BorderLayout.CENTER);
                    }
                    // A container that is already shown only lays out and redraws changed children
                    // after revalidate and repaint.
                    notPluginContainer.revalidate();
                    notPluginContainer.repaint();
                }
                break;
        }
        // Always returns false, whatever the message.
        return false;
    }
}
