/*
 * Builds the Packet page: a section with the folder name, a compile checkbox, a debug-info choice,
 * the output directory and a button, stacked in a vertical root panel that other views can add to.
 * The root keeps this view as a client property so FepView can read the same inputs. A click sends
 * the current inputs to PacketViewPresenter.doPacket and disables the button if the job is
 * accepted. The presenter reports back through onStateChange and onFinishPacket.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.sevice.project.presenter.impl.PacketViewPresenter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Packet 页：把 src 复制（或用 LuaJ 编译）到输出目录下的文件夹（名称留空则按日期命名）。
 * 根组件按节纵向排列，FepView 把发布的一节加在后面，并通过 getInstance 取得这里的名称与编译选项。
 */
public class PacketView extends BasePacketView {

    /**
     * Parallel to TYPES: the combo box index picks the entry of TYPES at the same index.
     */
    private static final String[] TYPE_NAMES = {"保留调试信息", "去除调试信息"};
    private static final int[] TYPES = {PacketViewPresenter.TYPE_KEEP_DEBUG, PacketViewPresenter.TYPE_STRIP_DEBUG};

    private PacketViewPresenter presenter;

    private JTextField nameField;
    private JCheckBox compileCheckBox;
    private JComboBox<String> typeComboBox;
    private JButton packetButton;
    private JLabel stateLabel;

    public PacketView(PacketViewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 由 init() 返回的组件取得它所属的 PacketView
     */
    public static PacketView getInstance(JComponent component) {
        // Returns null for components not built by init, because the property is set only there.
        return (PacketView) component.getClientProperty(PacketView.class);
    }

    public JComponent init() {
        nameField = new JTextField();
        compileCheckBox = new JCheckBox("编译为字节码 (LuaJ)");
        typeComboBox = new JComboBox<>(TYPE_NAMES);
        packetButton = new JButton("打包");
        stateLabel = new JLabel(" ");
        packetButton.addActionListener(e -> {
            if (presenter.doPacket(getDirName(), isCompile(), getType())) {
                packetButton.setEnabled(false);
            }
        });

        JPanel section = new JPanel(new GridLayout(0, 1, 0, 4));
        section.setBorder(BorderFactory.createTitledBorder("打包"));
        section.add(new JLabel("文件夹名称（留空按日期）"));
        section.add(nameField);
        section.add(compileCheckBox);
        section.add(typeComboBox);
        // The path is read once here, so the label text is fixed at init.
        section.add(new JLabel("输出目录: " + presenter.getOutFile().getPath()));
        section.add(packetButton);
        section.add(stateLabel);

        JPanel root = new JPanel();
        root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Keyed by the class object; getInstance reads it back.
        root.putClientProperty(PacketView.class, this);
        addSection(root, section);
        return root;
    }

    /**
     * 在根组件中追加一节
     */
    public static void addSection(JComponent root, JComponent section) {
        section.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Width may grow to fill the panel, but height is capped at the preferred height so
        // BoxLayout does not stretch sections vertically.
        section.setMaximumSize(new Dimension(Integer.MAX_VALUE, section.getPreferredSize().height));
        root.add(section);
    }

    public String getDirName() {
        String name = nameField.getText().trim();
        // Blank or whitespace-only names become null, which the presenter replaces with a
        // timestamp folder name.
        return name.isEmpty() ? null : name;
    }

    public boolean isCompile() {
        return compileCheckBox.isSelected();
    }

    public int getType() {
        // getSelectedIndex is -1 when nothing is selected; max clamps that to 0, the keep-debug
        // entry.
        return TYPES[Math.max(0, typeComboBox.getSelectedIndex())];
    }

    @Override
    public void onStateChange(String state) {
        // The presenter calls this from its worker thread, so the label update is queued on the
        // Swing event thread.
        SwingUtilities.invokeLater(() -> stateLabel.setText(state));
    }

    @Override
    public void onFinishPacket() {
        SwingUtilities.invokeLater(() -> packetButton.setEnabled(true));
    }
}
