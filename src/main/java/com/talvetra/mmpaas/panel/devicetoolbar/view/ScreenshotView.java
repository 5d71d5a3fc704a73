/*
 * Drop-down that triggers screenshots or, when isCompare is true, picture comparisons. showList
 * builds an ordered map from broadcast key to label, with a title row first, and fills the box
 * with the labels. A picked label is mapped back to its key, and sendAction broadcasts
 * BC_SCREENSHOT with that key as payload. It then resets the box to the title so the same option
 * can be picked again.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import com.talvetra.mmpaas.Application;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.base.broadcast.BroadCastMessage;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IScreenshotView;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ScreenshotView implements IScreenshotView, ItemListener {
    private final JPanel mRootPanel;
    private final Context context;
    /**
     * Holds the combo box and is added to the host root panel.
     */
    private JPanel panel;
    private JComboBox<String> stateBarBox;
    private boolean isCompare;
    /**
     * Rebuilt by each showList. Selections are matched back by label, so labels must be unique.
     */
    private Map<String, String> mData;

    public ScreenshotView(JPanel mRootPanel, Context context,boolean isCompare) {
        this.mRootPanel = mRootPanel;
        this.context = context;
        this.isCompare = isCompare;
        initView();
    }

    private void initView() {

        panel = new JPanel();
        panel.setBackground(context.getTheme().backgroundColor);
        stateBarBox = makeNewMenu();
        // The listener is already registered, so filling the box fires SELECTED for the title row;
        // itemStateChanged skips it by its key.
        showList();
        mRootPanel.add(panel);
    }

    private JComboBox<String> makeNewMenu() {
        JComboBox<String> cmb = new JComboBox<String>();
        cmb.addItemListener(this);
        cmb.setRenderer(new mComboRenderer());
        cmb.setUI(new DeviceToolbar.ComboBoxUI());
        cmb.setForeground(context.getTheme().textColor);
        cmb.setBackground(context.getTheme().backgroundColor);
        cmb.setVisible(true);
        panel.add(cmb);
        return cmb;
    }

    @Override
    public void showList() {
        //isCompare false为截图模块，true为图片比较
        mData = new LinkedHashMap<>();
        // LinkedHashMap keeps put order, so the title is item 0, which sendAction's reset relies
        // on.
        mData.put("BC_SCREENSHOT", isCompare ? "-图片对比-" : "- 截图 -");
        // isCompare selects the key; the labels are the same in both modes.
        mData.put(isCompare ? "BC_PIC_COMPARE_BATTERY" : "BC_SCREENSHOT_BATTERY", "带电池栏");
        mData.put(isCompare ? "BC_PIC_COMPARE_NOBATTERY" : "BC_SCREENSHOT_NOBATTERY", "不带电池栏");
        setData(new ArrayList<>(mData.values()));
    }

    @Override
    public void sendAction(String action) {
        // The message key is BC_SCREENSHOT in both modes; the chosen key travels as the payload.
        context.sendBroadCastMessage(BroadCastMessage.obtain("BC_SCREENSHOT", action));
        // Resetting fires SELECTED for the title, which sends nothing. The check skips the reset
        // when the title is already selected.
        if(stateBarBox.getSelectedIndex() != 0){
            stateBarBox.setSelectedIndex(0);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        String styleName = e.getItem().toString();

        if (styleName != null) {
            for (Map.Entry item : mData.entrySet()) {
                // The title is excluded by key, so picking it never sends.
                if (styleName.equals(item.getValue()) && !"BC_SCREENSHOT".equals(item.getKey())) {
                    sendAction((String) item.getKey());
                    return;
                }
            }

        }

    }

    private void setData(List<String> list) {
        // A null list leaves the box unchanged.
        if (list == null) {
            return;
        }

        stateBarBox.removeAllItems();

        for (String itemName : list) {
            stateBarBox.addItem(itemName);
        }
    }

    public static class mComboRenderer implements ListCellRenderer<String> {
        private DefaultListCellRenderer defaultCellRenderer = new DefaultListCellRenderer();

        public mComboRenderer() {

        }

        @Override
        public Component getListCellRendererComponent(JList list, String value, int index, boolean isSelected, boolean cellHasFocus) {
            // Theme colors are read on every render. Selection colors match the normal ones, so
            // the selected row is not highlighted, and rendering also recolors the list.
            Color backgroundColor = Application.getApplicationContext().getTheme().backgroundColor;
            Color textColor = Application.getApplicationContext().getTheme().textColor;

            JLabel labelItem = (JLabel) defaultCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            labelItem.setText(value);
            labelItem.setBackground(backgroundColor);
            labelItem.setForeground(textColor);
            list.setSelectionBackground(backgroundColor);
            list.setSelectionForeground(textColor);
            list.setBackground(backgroundColor);
            return labelItem;
        }
    }
}
