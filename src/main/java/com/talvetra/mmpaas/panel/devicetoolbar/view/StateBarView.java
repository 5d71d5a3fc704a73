/*
 * Shows an id-to-name list from the controller in a themed combo box and sends back the id of the
 * name the user selects. The constructor links the view to the controller, builds the panel inside
 * the given root panel, and then asks the controller to load. The controller replies through
 * showList, which replaces the items in the box.
 */
package com.talvetra.mmpaas.panel.devicetoolbar.view;

import com.talvetra.mmpaas.base.BaseLifeCyclePanel;
import com.talvetra.mmpaas.base.Context;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IStateBarController;
import com.talvetra.mmpaas.panel.devicetoolbar.base.IStateBarView;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class StateBarView extends BaseLifeCyclePanel implements IStateBarView, ItemListener {

    private final IStateBarController controller;
    private final JPanel mRootPanel;
    private JPanel panel;
    private JComboBox<String> stateBarBox;
    /**
     * Id-to-name map from the last showList call, used to turn a selected name back into its id.
     */
    private Map<Integer, String> mData;

    public StateBarView(JPanel rootPanel, IStateBarController controller, Context context) {
        super(context);
        mRootPanel = rootPanel;
        this.controller = controller;
        this.context = context;
        controller.setView(this);
        initView();
        // Loading runs after initView, so stateBarBox already exists when any showList call fills
        // it.
        controller.load();
    }

    private void initView() {
        panel = new JPanel();
        panel.setBackground(context.getTheme().backgroundColor);
        stateBarBox = makeNewMenu();
        mRootPanel.add(panel);
    }

    private JComboBox<String> makeNewMenu() {
        JComboBox<String> cmb = new JComboBox<>();
        cmb.addItemListener(this);
        cmb.setRenderer(new DeviceToolbar.TrueFalseComboRenderer());
        cmb.setUI(new DeviceToolbar.ComboBoxUI());
        cmb.setForeground(context.getTheme().textColor);
        cmb.setBackground(context.getTheme().backgroundColor);
        cmb.setVisible(true);
        panel.add(cmb);
        return cmb;
    }

    @Override
    public void showList(Map<Integer, String> styleList) {
        // Stored before the box is refilled, because adding the first item to an emptied JComboBox
        // selects it and fires a SELECTED event, and that event's lookup needs this map.
        mData = styleList;
        setData(new ArrayList<String>(mData.values()));

    }

    @Override
    public void itemStateChanged(final ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        String styleName = e.getItem().toString();
        if (controller != null && styleName != null) {
            // Reverse lookup by name: if two ids share a name, the first one in the map's
            // iteration order wins.
            for (Map.Entry<Integer, String> item : mData.entrySet()) {
                if (styleName.equals(item.getValue())) {
                    controller.sendAction(item.getKey());
                    return;
                }
            }
        }
    }

    private void setData(List<String> list) {
        if (list == null) {
            return;
        }
        stateBarBox.removeAllItems();
        for (String itemName : list) {
            stateBarBox.addItem(itemName);
        }
    }
}
