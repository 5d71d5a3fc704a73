/*
 * Lays out a collapsible group of properties. The header holds an arrow button with the group's
 * description, and below it sit an indent label and a vertical box with one child view per child
 * item. The child views come from ItemViewBuilder and are kept in a list, so refresh can pass on
 * to each of them. The group holds no value of its own, so its refreshUI and refreshDataSource do
 * nothing.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.GroupItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.view.custom.CusButton;
import com.talvetra.mmpaas.utils.ImageLoader;
import com.talvetra.mmpaas.utils.P;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GroupItemView extends ItemView {

    private GroupItem groupItem;
    private CusButton topLeftView;
    private JLabel topRightView;
    private List<ItemView> itemViews;
    private Box            groupPanel;

    public GroupItemView(Item item, ItemUpdater listener) {
        super(item, listener);
        // The item must be a GroupItem; any other type fails this cast.
        groupItem = (GroupItem) item;
        initTopBottomView();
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
        topLeftView = (CusButton) getPropertyDesView(groupItem.desc);
        topLeftView.setDefaultImage(ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_down));
        topLeftView.setSelectedImage(ImageLoader.getInstance().loadProjectImageIcon(P.icons.arrow_right));
        topLeftView.setButtonClickedListener(new CusButton.ButtonClickedListener() {
            @Override
            public void buttonClicked() {
                // A click toggles the child box's visibility. The whole root pane is then
                // invalidated, validated and repainted, so the surrounding layout gives up or
                // takes back the space.
                groupPanel.setVisible(!groupPanel.isVisible());
                repaint();
            }

            protected void repaint() {
                Container p = groupPanel.getRootPane();
                p.invalidate();
                p.validate();
                p.repaint();
            }
        });
        return topLeftView;
    }

    @Override
    public JComponent registerTopRightView() {
        topRightView = getPropertyDesView("");
        return topRightView;
    }

    @Override
    public JComponent registerBottomLeftView() {
        JLabel propertyDesView = getPropertyDesView("");
        // An empty label of width leftWidth indents the child box under the right-hand column.
        propertyDesView.setPreferredSize(new Dimension(leftWidth, 0));
        propertyDesView.setMinimumSize(new Dimension(leftWidth, 0));
        return propertyDesView;
    }

    @Override
    public JComponent registerBottomRightView() {
        groupPanel = Box.createVerticalBox();
        List<Item> childItems = groupItem.childItems;
        itemViews = new ArrayList<>();
        // The first pass finds the widest child description, and the second pass gives every child
        // label that width. For example, descriptions measuring 40 and 65 give all labels width
        // 65, which lines up the child inputs. An empty child list gives an empty box.
        int maxDesc = 0;
        for (int i = 0; i < childItems.size(); i++) {
            Item childItem = childItems.get(i);
            maxDesc = Math.max(maxDesc, getDescWidth(childItem.desc));
        }
        for (int i = 0; i < childItems.size(); i++) {
            Item childItem = childItems.get(i);
            ItemView itemView = ItemViewBuilder.buildWithItem(childItem);
            Dimension preferredSize = new Dimension(maxDesc, height);
            itemView.descLabel.setPreferredSize(preferredSize);
            itemView.descLabel.setMinimumSize(preferredSize);
            itemView.descLabel.setHorizontalAlignment(SwingConstants.LEFT);
            groupPanel.add(itemView.getPanel());
            itemViews.add(itemView);
            groupPanel.add(Box.createVerticalStrut(MARGIN_TOP));
        }

        return groupPanel;
    }

    @Override
    protected void refresh() {
        // Forwards to each child view in order. itemViews is filled only by
        // registerBottomRightView, so that method must have run first.
        for (int i = 0; i < itemViews.size(); i++) {
            ItemView itemView = itemViews.get(i);
            itemView.refresh();
        }
    }

    @Override
    protected void refreshUI() {

    }

    @Override
    protected String refreshDataSource() {
        return null;
    }
}
