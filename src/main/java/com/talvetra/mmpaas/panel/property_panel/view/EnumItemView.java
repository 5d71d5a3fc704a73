/*
 * Shows an enumerated property as a description label beside a drop-down. The drop-down is filled
 * from the supplied option list, with the item's first content preselected. refreshDataSource
 * reloads that content, and refreshUI selects it again.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class EnumItemView extends ItemView {

    private String    desc;
    private String    defaultContent;
    private String[]  allContents;
    private JComboBox optionMenu;

    public EnumItemView(Item item, String[] allContents, ItemListener itemListener) {
        super(item, itemListener);
        desc = item.desc;
        defaultContent = item.getContents()[0];
        this.allContents = allContents;
        initLeftRightView();
    }

    @Override
    public JComponent registerLeftView() {
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView() {
        optionMenu = getPropertyDropDownView(false);
        for (int i = 0; i < allContents.length; i++) {
            optionMenu.addItem(allContents[i]);
        }
        optionMenu.setSelectedItem(defaultContent);
        // The listener is attached only after the options are added and the initial selection is
        // made, so building the menu sends no updates through it.
        optionMenu.addItemListener(listener);
        return optionMenu;
    }

    @Override
    public JComponent registerTopLeftView() {
        return null;
    }

    @Override
    public JComponent registerTopRightView() {
        return null;
    }

    @Override
    public JComponent registerBottomLeftView() {
        return null;
    }

    @Override
    public JComponent registerBottomRightView() {
        return null;
    }
    @Override
    protected void refreshUI() {
        // Blank content keeps the current selection. Otherwise the stored value is selected, and
        // because the listener is attached by now, it receives the resulting selection events.
        if (StringUtils.isBlank(defaultContent))
            return;
        optionMenu.setSelectedItem(defaultContent);
    }

    @Override
    protected String refreshDataSource() {
        defaultContent = item.getContents()[0];
        return defaultContent;
    }

}
