/*
 * Builds the port settings form: a read-only local IPv4 address, three port fields filled from
 * LuaNativeProjectSetting, an apply button and a red status label. Apply joins the three field
 * texts with PORT_SEPARATOR and hands them, with the address, to iPortSettingListener.onApply;
 * problems come back through showError. init must run before showError, because the status label
 * is created there.
 */
package com.talvetra.luanative.project.toolwindow.views.impl;

import com.talvetra.luanative.project.port.LuaNativePortDocument;
import com.talvetra.luanative.project.port.LuaNativeProjectSetting;
import com.talvetra.luanative.project.toolwindow.views.iPortSettingListener;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Connection Port" 页：本机 IP（手机经 Wi-Fi 连接的地址）与三个端口，应用后 IDE 重启。
 * 三个端口以 "Wi-Fi端口,iOS USB端口,Android USB端口" 的形式交给 listener 的 port 参数。
 */
public class DevicePortSettingsView {

    public static final String PORT_SEPARATOR = ",";

    private iPortSettingListener listener;

    private JTextField ipField;
    private JTextField netPortField;
    private JTextField iOSPortField;
    private JTextField androidPortField;
    private JLabel stateLabel;

    public DevicePortSettingsView(Project project, iPortSettingListener listener) {
        this.listener = listener;
    }

    public JComponent init() {
        ipField = new JTextField(getLocalIp());
        ipField.setEditable(false);
        netPortField = createPortField(LuaNativeProjectSetting.getNetPort());
        iOSPortField = createPortField(LuaNativeProjectSetting.getiOSUSBPort());
        androidPortField = createPortField(LuaNativeProjectSetting.getAnrdoidUSBPort());

        JButton applyButton = new JButton("应用并重启 (Apply)");
        // The lambda reads stateLabel when clicked, so creating the label further down is fine.
        applyButton.addActionListener(e -> {
            // The status is reset before each apply, so an earlier error is cleared.
            stateLabel.setText(" ");
            // Example: fields 8888, 9999 and 7777 give "8888,9999,7777"; the field text is passed
            // as typed, with no checks here.
            String ports = netPortField.getText() + PORT_SEPARATOR + iOSPortField.getText() + PORT_SEPARATOR + androidPortField.getText();
            listener.onApply(ipField.getText(), ports, null);
        });
        stateLabel = new JLabel(" ");
        stateLabel.setForeground(Color.RED);

        JPanel content = new JPanel(new GridLayout(0, 1, 0, 4));
        content.add(new JLabel("本机 IP"));
        content.add(ipField);
        content.add(new JLabel("Wi-Fi 端口"));
        content.add(netPortField);
        content.add(new JLabel("iOS USB 端口"));
        content.add(iOSPortField);
        content.add(new JLabel("Android USB 端口"));
        content.add(androidPortField);
        content.add(applyButton);
        content.add(stateLabel);

        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        root.add(content, BorderLayout.NORTH);
        return root;
    }

    /**
     * 端口不合法时显示原因
     */
    public void showError(String message) {
        stateLabel.setText(message);
    }

    private JTextField createPortField(int port) {
        // Each port field uses LuaNativePortDocument as its document and starts with the saved
        // port as its text.
        JTextField field = new JTextField(new LuaNativePortDocument(), String.valueOf(port), 6);
        return field;
    }

    private static String getLocalIp() {
        try {
            // Interfaces come in the order the system lists them, and the first IPv4 address on an
            // up, non-loopback interface wins, so with several adapters the shown address may not
            // be the Wi-Fi one.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
            // Used only when no such address exists.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            // Any failure leaves the IP field empty.
            return "";
        }
    }
}
