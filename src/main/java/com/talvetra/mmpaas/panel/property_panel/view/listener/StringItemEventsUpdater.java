/*
 * An ActionListener that stores a text field's action command in a StringItem. For a JTextField,
 * that command is its text when pressing Enter, unless another command was set. Blank or empty
 * values are stored as "", the same as in the document-based updater.
 */
package com.talvetra.mmpaas.panel.property_panel.view.listener;

import com.talvetra.mmpaas.panel.property_panel.model.item.StringItem;
import com.talvetra.mmpaas.utils.StringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StringItemEventsUpdater implements ActionListener {

    private StringItem item;

    public StringItemEventsUpdater(){

    }

    public StringItemEventsUpdater(StringItem item){
        this.item = item;
    }

    public void setItem(StringItem item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(canUpdateWithEmptyContent(getText(e))){
            return;
        }
        item.updateWithContent(getText(e));
    }

    private String getText(ActionEvent e){
        // For a JTextField with no action command set, this is the field's current text.
        return e.getActionCommand();
    }


    private boolean canUpdateWithEmptyContent(String text){
        // Empty or blank input is stored as "" and reported as handled.
        if(!StringUtils.isEmpty(text) && !StringUtils.isBlank(text)){
            return false;
        }
        item.updateWithContent("");
        return true;
    }
}
