/*
 * Maps a property model item to the view that edits it. The choice goes by the item's runtime type
 * in a fixed order, the first match wins, and an unmatched item yields null. Most views share one
 * ItemUpdater built for the item, while string items get an events or a document updater depending
 * on a flag in the item's annotation. Integer and number items whose description is the width or
 * height label get a dropdown size view; other number items get max and min limits from the
 * annotation.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.BoolItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.ColorItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.EnumItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.GroupItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.IntegerItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.NumberItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.SelectionItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.StringItem;
import com.talvetra.mmpaas.panel.property_panel.view.listener.StringItemDocumentUpdater;
import com.talvetra.mmpaas.panel.property_panel.view.listener.StringItemEventsUpdater;

/**
 * 根据不同类型的数据创建不同类型的视图
 */
public class ItemViewBuilder {

    public static ItemView buildWithItem(Item item) {
        // The same updater goes both to views that take an ItemListener and to NumberItemView,
        // which takes a DocumentListener, so ItemUpdater must fill both roles.
        ItemUpdater listener = new ItemUpdater(item);
        if (item instanceof SelectionItem) {
            return new SelectionItemView(item, listener);
        }

        if (item instanceof GroupItem) {
            return new GroupItemView(item, listener);
        }

        if (item instanceof EnumItem) {
            return new EnumItemView(item, ((EnumItem) item).getEnumMenuItems(), listener);
        }

        if (item instanceof BoolItem) {
            return new BoolItemView(item, listener);
        }

        if (item instanceof ColorItem) {
            return new ColorItemView(item, listener);
        }

        if (item instanceof IntegerItem) {
            if (showSizeView(item.desc)) {
                return new SizeItemView(item, listener);
            } else {
                return new IntegerItemView(item, listener);

            }
        }

        if (item instanceof NumberItem) {
            if (showSizeView(item.desc)) {
                return new SizeItemView(item, listener);
            } else {
                NumberItemView itemView = new NumberItemView(item, listener);
                // Only NumberItemView receives limits; IntegerItemView is built without them.
                itemView.setMaxLimit(item.myAnnotation.maxLimit());
                itemView.setMinLimit(item.myAnnotation.minLimit());
                return itemView;
            }
        }

        if (item instanceof StringItem) {
            StringItem stringItem = (StringItem) item;
            StringItemView itemView;
            // needActionUpdater selects an events-based updater; otherwise changes are tracked
            // through the text document.
            if (item.myAnnotation.needActionUpdater()) {
                StringItemEventsUpdater updater = new StringItemEventsUpdater(stringItem);
                itemView = new StringItemView(stringItem, updater);
            } else {
                StringItemDocumentUpdater updater = new StringItemDocumentUpdater(stringItem);
                itemView = new StringItemView(stringItem, updater);
            }
            return itemView;
        }
        // Any other item type yields no view, so callers must be ready for null.
        return null;
    }

    /**
     * 针对宽高属性的item判断是否要显示宽高的View
     */
    private static boolean showSizeView(String text) {
        // Exact, case-sensitive match against the two literal labels. Any other description,
        // including null, gives false.
        if ("宽度".equals(text) || "高度".equals(text)) {
            return true;
        }
        return false;
    }
}
