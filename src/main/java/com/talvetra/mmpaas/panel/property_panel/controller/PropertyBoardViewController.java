/*
 * Feeds a TableView from a ViewInfoProvider, with one section per view and one row per property of
 * that view. Each section gets a clickable header that collapses or expands its rows. Each row
 * wraps an ItemView built from the provider's item, and each section ends with a horizontal
 * separator.
 */
package com.talvetra.mmpaas.panel.property_panel.controller;

import com.talvetra.mmpaas.base.Theme;
import com.talvetra.mmpaas.panel.property_panel.model.ViewInfoProvider;
import com.talvetra.mmpaas.panel.property_panel.view.ItemView;
import com.talvetra.mmpaas.panel.property_panel.view.ItemViewBuilder;
import com.talvetra.mmpaas.panel.property_panel.view.custom.CusButton;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class PropertyBoardViewController extends TableViewController {

    /**
     * This is assigned by setUpData during the superclass constructor; because it has no
     * initializer, this class's field initialization does not overwrite that assignment afterward.
     */
    private ViewInfoProvider viewInfoProvider;

    public PropertyBoardViewController(double width, double height, Object data) {
        super(width, height, data);
    }

    @Override
    protected void setUpData(Object data) {
        // Throws ClassCastException if the data passed to the constructor is not a
        // ViewInfoProvider.
        viewInfoProvider = (ViewInfoProvider) data;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return viewInfoProvider.getViewPropertyCount(section);
    }

    @Override
    public int numberOfSections() {
        return viewInfoProvider.getViewCount();
    }

    @Override
    public JComponent headerViewForSection(final int section) {

        CusButton headerView = new CusButton(
                viewInfoProvider.getViewName(section)
                , ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_down)
                , SwingConstants.CENTER);
        // The right arrow is the selected image, while the down arrow is the default icon.
        headerView.setSelectedImage(ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_right));
        headerView.setFont(new Font(null, Font.PLAIN, Theme.dark.propertyViewSize));
        headerView.setOpaque(false);
        headerView.setForeground(Theme.dark.propertyTextColor);
        headerView.setHorizontalAlignment(SwingConstants.LEFT);
        headerView.setButtonClickedListener(() -> {
            // tableView is read when the header is clicked, after construction has finished, so it
            // is already set.
            JComponent sectionContentView = tableView.getSectionContentView(section);
            sectionContentView.setVisible(!sectionContentView.isVisible());
        });
        return headerView;
    }

    @Override
    public JComponent cellForRowAtIndexPath(int row, int section) {

        ItemView itemView = ItemViewBuilder.buildWithItem(viewInfoProvider.getItem(row, section));

        Box itemContainer = Box.createHorizontalBox();
        // Caps the height at the item's preferred height so a box layout does not stretch the row
        // vertically, while the width can grow freely.
        itemContainer.setMaximumSize(new Dimension(Short.MAX_VALUE, itemView.getPanel().getPreferredSize().height));
        // Rows are inset 15 pixels on the left and 10 on the right.
        itemContainer.add(Box.createHorizontalStrut(15));
        itemContainer.add(itemView.getPanel());
        itemContainer.add(Box.createHorizontalStrut(10));

        return itemContainer;
    }

    @Override
    public int heightForSeparator() {
        return 10;
    }

    @Override
    public JComponent footerViewForSection(int section) {
        JSeparator footerView = new JSeparator(JSeparator.HORIZONTAL);
        // Caps the separator height at 20 so it does not absorb extra vertical space.
        footerView.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        footerView.setForeground(Theme.dark.propertySeparatorColor);
        return footerView;
    }
}
