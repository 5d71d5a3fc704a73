/*
 * Adds a publish section under the Packet page with a git address, a branch prefilled with
 * FepConfigs.DEFAULT_BRANCH, a button and a state label. On click it reads the Packet page's
 * folder name, compile flag and debug type through PacketView.getInstance. It passes them to the
 * presenter together with the address and a FepConfigs built from the branch. After an accepted
 * task the button stays disabled until onFinishPacket re-enables it, while a refused task only
 * shows a message.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.sevice.project.presenter.impl.FepPresenter;
import com.talvetra.luanative.utils.fep.FepConfigs;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Packet 页中"发布 (FEP)"一节：按 Packet 页的名称与编译选项打包，再经 git 推送到给定地址
 */
public class FepView extends BasePacketView {

    private FepPresenter presenter;

    private JTextField gitUrlField;
    private JTextField branchField;
    private JButton publishButton;
    private JLabel stateLabel;

    public FepView(FepPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * component must be the root returned by PacketView.init; otherwise packetView is null and
     * publishing falls back to no folder name, no compilation and type 0.
     */
    public void init(JComponent component) {
        PacketView packetView = PacketView.getInstance(component);
        gitUrlField = new JTextField();
        branchField = new JTextField(FepConfigs.DEFAULT_BRANCH);
        publishButton = new JButton("发布");
        stateLabel = new JLabel(" ");
        publishButton.addActionListener(e -> {
            // The Packet page inputs are read at click time, so the latest name, compile flag and
            // type are used.
            String dirName = packetView == null ? null : packetView.getDirName();
            boolean compile = packetView != null && packetView.isCompile();
            int type = packetView == null ? 0 : packetView.getType();
            FepConfigs configs = new FepConfigs(branchField.getText());
            if (presenter.doTask(dirName, gitUrlField.getText(), configs, compile, type)) {
                // Disabled only when the presenter accepts the task; onFinishPacket turns it back
                // on.
                publishButton.setEnabled(false);
            } else {
                stateLabel.setText("已有任务在进行");
            }
        });

        // One column with any number of rows and a 4-pixel vertical gap, matching the Packet
        // section.
        JPanel section = new JPanel(new GridLayout(0, 1, 0, 4));
        section.setBorder(BorderFactory.createTitledBorder("发布 (FEP)"));
        section.add(new JLabel("git 地址"));
        section.add(gitUrlField);
        section.add(new JLabel("分支"));
        section.add(branchField);
        section.add(publishButton);
        section.add(stateLabel);
        PacketView.addSection(component, section);
    }

    @Override
    public void onStateChange(String state) {
        // Queued on the Swing event thread because callbacks may come from a worker thread; the
        // null check covers calls made before init.
        SwingUtilities.invokeLater(() -> {
            if (stateLabel != null) {
                stateLabel.setText(state);
            }
        });
    }

    @Override
    public void onFinishPacket() {
        SwingUtilities.invokeLater(() -> {
            if (publishButton != null) {
                publishButton.setEnabled(true);
            }
        });
    }
}
