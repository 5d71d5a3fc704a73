/*
 * Shows a collapsible group in which a dropdown picks one of several child option views and only
 * the chosen one is displayed. initTopBottomView builds the header, a clickable title plus the
 * dropdown, and an empty vertical box below it. The constructor then builds a view for each child
 * item through ItemViewBuilder, stacks the views in that box and lists their names in the
 * dropdown. optionViews maps each name to its view, and the dropdown's listener refreshes the
 * chosen view and hides the rest. The constructor's call order matters, because each step uses
 * components the previous one created.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.SelectionItem;
import com.talvetra.mmpaas.panel.property_panel.view.custom.CusButton;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SelectionItemView extends ItemView {

    /**
     * Keyed by each child's realDesc. Iteration order over the HashMap does not affect which view
     * ends up visible.
     */
    private Map<String, ItemView> optionViews = new HashMap<>();
    private JComboBox optionMenu;
    private SelectionItem selectionItem;
    private Box wholePanel;
    private String title;

    public SelectionItemView(Item item, ItemListener listener) {
        // The given listener is not passed to the base class; selection is handled by the
        // dropdown's own listener.
        super(item, null);
        selectionItem = (SelectionItem) item;
        title = item.desc;
        // Must run first: it creates optionMenu and wholePanel through registerTopRightView and
        // registerBottomRightView.
        initTopBottomView();

        // Example with children A, B and C, where B is the selected item. Adding A makes it the
        // dropdown's selection before any listener exists. Selecting A again fires nothing, then B
        // and C each fire SELECTED and in turn become the only visible view, and the final
        // selection of B leaves B shown.
        configContentViewForOptionMenu();
        addItemListenerForOptionMenu();
        configItemForOptionMenu();
        setSelectedItemForOptionMenu();
    }

    private void configContentViewForOptionMenu() {

        for (Item child : selectionItem.childItems) {
            ItemView view = ItemViewBuilder.buildWithItem(child);
            if (view instanceof GroupItemView) {
                // Nested group views drop their own header row.
                view.setTopViewGone();
            }
            addView(view, child.realDesc());
        }
    }

    private void addView(ItemView view, String name) {
        // A later child with a name already present is built but neither shown nor listed.
        if (optionViews.containsKey(name)) {
            return;
        }
        optionViews.put(name, view);
        wholePanel.add(view.getPanel());
        wholePanel.add(Box.createVerticalStrut(MARGIN_TOP));
        optionMenu.addItem(name);
    }

    private void setSelectedItemForOptionMenu() {
        setItemForOptionMenu(selectionItem.getSelectedItem());
    }

    private void configItemForOptionMenu() {
        for (Item item : selectionItem.childItems) {
            setItemForOptionMenu(item.realDesc());
        }
    }

    private void addItemListenerForOptionMenu() {

        optionMenu.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Deselection events are ignored; only the newly selected name is acted on.
                if (e.getStateChange() != java.awt.event.ItemEvent.SELECTED)
                    return;

                for (Map.Entry<String, ItemView> entry : optionViews.entrySet()) {
                    if (entry.getKey().equals(e.getItem().toString())) {
                        // The view is refreshed before it is shown, so it displays the model's
                        // current values.
                        entry.getValue().refresh();
                        entry.getValue().getPanel().setVisible(true);
                    } else {
                        entry.getValue().getPanel().setVisible(false);
                    }
                }
            }
        });
    }

    private void setItemForOptionMenu(String itemTitle) {
        optionMenu.setSelectedItem(itemTitle);
    }

    @Override
    public JComponent registerLeftView() {
        return null;
    }

    @Override
    public JComponent registerRightView() {
        return null;
    }

    @Override
    public JComponent registerTopLeftView() {
        descLabel = new CusButton(item.desc, ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_down), SwingConstants.CENTER);
        descLabel.setSelectedImage(ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_right));
        descLabel.setFont(new Font(null, Font.PLAIN, Theme.dark.propertyDesSize));
        descLabel.setOpaque(false);
        descLabel.setForeground(Theme.dark.propertyTextColor);
        descLabel.setPreferredSize(new Dimension(leftWidth, height));
        descLabel.setMinimumSize(descLabel.getPreferredSize());
        descLabel.setVerticalAlignment(SwingConstants.CENTER);
        descLabel.setHorizontalAlignment(DESC_ALIGNMENT);
        descLabel.setSelectedImage(ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_right));
        // Clicking the title toggles the option box and the dropdown together, so both collapse or
        // expand as one.
        descLabel.setButtonClickedListener(new CusButton.ButtonClickedListener() {
            @Override
            public void buttonClicked() {
                wholePanel.setVisible(!wholePanel.isVisible());
                optionMenu.setVisible(!optionMenu.isVisible());
            }
        });
        return descLabel;
    }

    @Override
    public JComponent registerTopRightView() {
        // Not editable, so only the listed names can be chosen.
        optionMenu = getPropertyDropDownView(false);
        return optionMenu;
    }

    @Override
    public JComponent registerBottomLeftView() {
        return null;
    }

    @Override
    public JComponent registerBottomRightView() {
        wholePanel = Box.createVerticalBox();
        return wholePanel;
    }

    /**
     * Both refresh hooks do nothing for this view; option views are refreshed one by one as they
     * are selected.
     */
    @Override
    protected void refreshUI() {

    }

    @Override
    protected String refreshDataSource() {
        return null;
    }
}
