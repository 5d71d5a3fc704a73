/*
 * Turns Swing edits into item updates. Document changes from text inputs, item events from check
 * boxes and drop-downs, and action events all end in item.updateWithContent with the new text. The
 * item is given at construction or later through setItem, and it must be set before any event
 * arrives.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.BoolItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.EnumItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.IntegerItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.Item;
import com.talvetra.mmpaas.panel.property_panel.model.item.NumberItem;
import com.talvetra.mmpaas.panel.property_panel.model.item.StringItem;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * ItemView 的交互监听类
 */
public class ItemUpdater implements DocumentListener, ItemListener, ActionListener {

    private Item item;
    private String contentForEnterEvent = "";

    public ItemUpdater() {
    }

    public ItemUpdater(Item item) {
        this.item = item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's action command becomes the new content unchanged, without the empty-text
        // handling used for document events.
        item.updateWithContent(e.getActionCommand());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Each document event re-reads the whole text. For example, clearing a number field sends
        // "0" and stops, while typing "12" sends "1" and then "12".
        if (adaptForEmptyContent(getText(e)))
            return;
        item.updateWithContent(getText(e));
    }


    @Override
    public void removeUpdate(DocumentEvent e) {
        if (adaptForEmptyContent(getText(e)))
            return;
        item.updateWithContent(getText(e));
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        if (adaptForEmptyContent(getText(e)))
            return;
        item.updateWithContent(getText(e));
    }

    private String getText(DocumentEvent e) {
        try {
            Document document = e.getDocument();
            return document.getText(0, document.getLength());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        // A drop-down change fires a deselect for the old choice and a select for the new one, so
        // passing on only SELECTED gives one update per change.
        if (item instanceof EnumItem && e.getStateChange() == ItemEvent.SELECTED) { // enum
            item.updateWithContent(e.getItem().toString());
        } else if (item instanceof BoolItem) { // bool类型
            // Check box events are handled in both states. The current state is written as "true"
            // or "false" to both the box label and the item.
            JCheckBox checkBox = (JCheckBox) e.getItem();
            String boolInfo = Boolean.toString(checkBox.isSelected());
            checkBox.setText(boolInfo);
            item.updateWithContent(boolInfo);
        } else if (item instanceof NumberItem) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Numeric text is always passed on; other text is dropped when
                // SizeItemView.notWrapContentOrMatchParent returns true.
                if (!SizeItemView.isNumber(e.getItem().toString())) {
                    if (SizeItemView.notWrapContentOrMatchParent(e.getItem().toString()))
                        return;
                }
                item.updateWithContent(e.getItem().toString());
            }
        }
    }

    /**
     * 内容为空时写入默认值，返回内容是否为空
     */
    private boolean adaptForEmptyContent(String text) {
        // Blank text writes "" to string items and "0" to number or integer items. For any item
        // type it still returns true, so callers skip the normal update.
        if (StringUtils.isEmpty(text) || StringUtils.isBlank(text)) {
            if (item instanceof StringItem) {
                item.updateWithContent("");
            }
            if (item instanceof NumberItem || item instanceof IntegerItem) {
                item.updateWithContent("0");
            }
            return true;
        }
        return false;
    }

}
