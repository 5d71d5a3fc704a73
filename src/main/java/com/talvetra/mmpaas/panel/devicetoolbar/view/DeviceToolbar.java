/*
 * Swing panel with two linked combo boxes: OS names, and the devices of the selected OS. setData
 * fills the OS box, and selecting an OS refills the device box from the stored DeviceOSData.
 * Selecting a device resolves it by current OS and name and passes the VirtualDevice to the
 * registered ScaleToolBarItemLisenter. ComboBoxUI, defined here, is also reused by ScreenshotView.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.DeviceOSData;
import com.talvetra.mmpaas.panel.devicetoolbar.bean.VirtualDevice;
import com.sun.istack.internal.NotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class DeviceToolbar extends JPanel{

    /**
     * May be null, in which case device selections are dropped.
     */
    private ScaleToolBarItemLisenter itemListener;
    private JComboBox<String> osBox;
    private JComboBox<String> deviceBox;
    /**
     * Set by setData and read by the listener. Item events only arise once setData adds items, so
     * it is set before the listener uses it.
     */
    DeviceOSData data;
    /**
     * Last OS selected; used to look up the device named in deviceBox.
     */
    private String currentOS;
    private String currentDevice;
    private Context context;
    /**
     * Suppresses only the very first device selection of this toolbar and is never reset.
     */
    private boolean isFirst = true;

    public DeviceToolbar(Context context) {
        super(new FlowLayout());
        this.context = context;
        // Creation order is layout order: the OS box sits left of the device box in the
        // FlowLayout.
        osBox = makeNewMenu(DeviceToolbarView.TYPE_TOOLBAR_OS);
        deviceBox = makeNewMenu(DeviceToolbarView.TYPE_TOOLBAR_DEVICE);
        setBackground(context.getTheme().backgroundColor);
    }

    public void setData(DeviceOSData data) {
        this.data = data;
        // A null data throws here. When the first OS goes into the emptied box, JComboBox selects
        // it and fires SELECTED, and that fills the device box for that OS.
        setOSData(data.getOSList());
    }

    private void setOSData(List<String> list) {
        // A null list leaves the current items in place.
        if (list == null) {
            return;
        }

        // Removal fires DESELECTED events, which the listener ignores.
        osBox.removeAllItems();

        for (String itemName : list) {
            osBox.addItem(itemName);
        }
    }

    private void setDeviceData(List<VirtualDevice> list) {
        // If the OS has no list, the device box keeps the previous OS's devices.
        if (list == null) {
            return;
        }

        // Adding the first item to the cleared box selects it and fires SELECTED. That event
        // reaches the listener on every fill except the first.
        deviceBox.removeAllItems();

        for (VirtualDevice device : list) {
            deviceBox.addItem(device.getName());
        }
    }

    private JComboBox<String> makeNewMenu(String type) {

        JComboBox<String> cmb = new JComboBox<String>();
        // The type tag lets one listener class serve both boxes.
        cmb.addItemListener(new ToolBarLisenter(type));
        cmb.setRenderer(new TrueFalseComboRenderer());
        cmb.setUI(new ComboBoxUI());
        cmb.setForeground(context.getTheme().textColor);
        cmb.setBackground(context.getTheme().backgroundColor);
        cmb.setVisible(true);
        cmb.setBorder(new EmptyBorder(0,5,0,0));
        // Each new box is added to this panel.
        add(cmb);
        return cmb;
    }

    public void setScaleToolBarItemLisenter(ScaleToolBarItemLisenter l) {
        this.itemListener = l;
    }

    public static class ComboBoxUI extends BasicComboBoxUI {
        @Override
        protected ComboPopup createPopup() {
            return new BasicComboPopup(comboBox);
        }

        @Override
        protected JButton createArrowButton() {
            Color backgroundColor = Application.getApplicationContext().getTheme().backgroundColor;
            Color foreground = Application.getApplicationContext().getTheme().foregroundColor;
            DeviceArrowButton button = new DeviceArrowButton(SwingConstants.SOUTH, backgroundColor,
                    backgroundColor, foreground, foreground);
            // A null border drops the default button border around the arrow.
            button.setBorder(null);
            return button;
        }
    }

    public static class TrueFalseComboRenderer implements ListCellRenderer<String> {

        private DefaultListCellRenderer defaultCellRenderer = new DefaultListCellRenderer();
        public TrueFalseComboRenderer(){

        }
        @Override
        public Component getListCellRendererComponent(JList list, String value, int index, boolean isSelected, boolean cellHasFocus) {

            // Theme colors are read on every render call.
            Color backgroundColor = Application.getApplicationContext().getTheme().backgroundColor;
            Color textColor = Application.getApplicationContext().getTheme().textColor;

            JLabel labelItem = (JLabel) defaultCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            labelItem.setText(value);
            labelItem.setBackground(backgroundColor);
            labelItem.setForeground(textColor);
            // Selection colors match the normal colors, so the selected row is not highlighted.
            // Rendering also recolors the JList itself.
            list.setSelectionBackground(backgroundColor);
            list.setSelectionForeground(textColor);
            list.setBackground(backgroundColor);
            return labelItem;
        }
    }

    public class ToolBarLisenter implements ItemListener {

        @NotNull
        private String type = "";
        public ToolBarLisenter(String type) {
            this.type = type;
        }
        @Override
        public void itemStateChanged(ItemEvent e) {
            // JComboBox also fires DESELECTED for the previous item on each change; only SELECTED
            // is handled.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            // Any type other than TYPE_TOOLBAR_OS is treated as the device box.
            if (DeviceToolbarView.TYPE_TOOLBAR_OS.equals(type)) {
                // Set before refilling, because setDeviceData fires the device box's SELECTED
                // event inside this call and that lookup must use the new OS.
                currentOS = e.getItem().toString();
                setDeviceData(data.getDeviceList((String)e.getItem()));
                return ;
            } else {
                //过滤第一次
                if (isFirst) {
                    isFirst = false;
                    return;
                }

                currentDevice = e.getItem().toString();
                // Null when the name is not listed under currentOS; nothing is reported then.
                VirtualDevice item = data.getDeviceByName(currentOS, currentDevice);
                if (itemListener != null && item != null) {
                    itemListener.itemStateChanged(item);
                }
            }
        }
    }

    /**
     * Receives a resolved device choice; DeviceToolbarView forwards it to the controller.
     */
    public interface ScaleToolBarItemLisenter {
        void itemStateChanged(VirtualDevice item);
    }
}
