/*
 * Hosts a text editor for a code file in a panel that is visible only while the Text tab is
 * active. It listens for two broadcasts: a load request carrying a file path, and a tab change
 * carrying a tab type. build assembles the panel, the controller/model/view triple and a Read/Save
 * button row. The last loaded path is kept in filePath and is what Save writes to.
 */
package com.talvetra.mmpaas.panel.editor;

import com.talvetra.mmpaas.base.BasePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastManager;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.base.broadcast.BroadCastReceiver;
import com.talvetra.mmpaas.panel.editor.base.IEditorFeildRepository;
import com.talvetra.mmpaas.panel.editor.controller.EditorFeildController;
import com.talvetra.mmpaas.panel.editor.model.EditorFeildModel;
import com.talvetra.mmpaas.panel.editor.view.EditorFeildView;
import com.talvetra.mmpaas.panel.maintab.MainTabPanel;
import com.talvetra.mmpaas.utils.CurrentPathUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EditorFeildPanel extends BasePanel implements BroadCastReceiver {

    private JComponent panel;

    private IEditorFeildRepository.IBaseEditorController controller;
    private IEditorFeildRepository.IBaseEditorFView view;
    /**
     * Path of the file shown in the editor; null until the first load.
     */
    private String filePath;

    public EditorFeildPanel(Context context) {
        super(context);
        visible = false;
        // Registered here and removed in destroy; onReceive ignores every message while isResume
        // is false.
        context.registerReceiver(context, "BC_LOAD_CODE_FILE", this);
        context.registerReceiver(context, "BC_MAIN_TAB_SELECTED", this);
    }

    @Override
    public void build() {
        // The panel must exist before the view is built, because initPanel adds its scroll pane to
        // this component at BorderLayout.CENTER.
        panel = new JPanel(new BorderLayout());
        panel.setVisible(visible);
        panel.setPreferredSize(new Dimension(width, height));

        controller = new EditorFeildController(new EditorFeildModel());
        view = new EditorFeildView(context, this, controller);
        view.initPanel();


        Box horBox = Box.createHorizontalBox();
        JButton read = new JButton("Read");
        // Read does not load directly: it broadcasts BC_LOAD_CODE_FILE with the main.lua path, and
        // onReceive handles that like any other load request.
        read.addActionListener(e -> BroadCastManager.getManager().sendAsync(context, BroadCastMessage.obtain("BC_LOAD_CODE_FILE", CurrentPathUtils.getCopySourceFile("main.lua"))));
        horBox.add(read);

        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            // Writes to whichever file was last loaded, whether by a broadcast, the Read button or
            // the first switch to the Text tab.
            controller.save(filePath);
            context.sendBroadCastMessage(BroadCastMessage.obtain("BC_PHOTO_PANEL_REFRESH"));
        });
        horBox.add(save);

        panel.add(horBox, BorderLayout.SOUTH);
    }

    @Override
    public void destroy() {
        context.unregisterReceiver("BC_LOAD_CODE_FILE", this);
        context.unregisterReceiver("BC_MAIN_TAB_SELECTED", this);
    }

    @Override
    public JComponent getComponent() {
        return panel;
    }

    @Override
    public boolean onReceive(Context context, BroadCastMessage msg) {
        if (!isResume) {
            return false;
        }
        // The payload is a path for load messages and an Integer tab type for tab messages.
        Object path = msg.msg;
        switch (msg.key) {
            case "BC_LOAD_CODE_FILE":
                // Non-string payloads are ignored, so filePath and the editor text stay unchanged.
                if (path instanceof String) {
                    filePath = path.toString();
                    controller.load(filePath);
                    context.updatePanel(this);
                }
                break;

            case "BC_MAIN_TAB_SELECTED":
                int type = (Integer) msg.msg;
                // Text shows the panel and Design hides it, while any other type only revalidates;
                // updatePanel runs only when visibility actually changes.
                if (type == MainTabPanel.TAB_TYPE_EDITOR) {
                    if (filePath == null) {
                        //第一次打开 Text 页时读入 main.lua
                        filePath = CurrentPathUtils.getCopySourceFile("main.lua");
                        controller.load(filePath);
                    }
                    if (!visible) {
                        visible = true;
                        context.updatePanel(this);
                    }
                } else if (type == MainTabPanel.TAB_TYPE_DESIGN) {
                    if (visible) {
                        visible = false;
                        context.updatePanel(this);
                    }
                }
                panel.revalidate();
                break;
        }
        return false;
    }

}
