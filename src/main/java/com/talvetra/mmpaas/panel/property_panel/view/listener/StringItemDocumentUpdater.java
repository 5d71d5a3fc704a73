/*
 * A DocumentListener that copies the full text of the edited document into a StringItem on every
 * insert, remove or attribute change. Empty or blank text is stored as an empty string, so "   "
 * becomes "". The item must be set, either through the constructor or setItem, before any event
 * arrives.
 */
package com.talvetra.mmpaas.panel.property_panel.view.listener;

import com.talvetra.mmpaas.panel.property_panel.model.item.StringItem;
import com.talvetra.mmpaas.utils.StringUtils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class StringItemDocumentUpdater implements DocumentListener {

    /**
     * There is no null check, so an event arriving with no item set throws.
     */
    private StringItem item;

    public StringItemDocumentUpdater(){

    }

    public StringItemDocumentUpdater(StringItem item){
        this.item = item;
    }

    public void setItem(StringItem item) {
        this.item = item;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
       if(canUpdateWithEmptyContent(getText(e))){
           return;
       }
       item.updateWithContent(getText(e));
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
       if(canUpdateWithEmptyContent(getText(e))){
           return;
       }
        item.updateWithContent(getText(e));
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        if(canUpdateWithEmptyContent(getText(e))){
            return;
        }
        item.updateWithContent(getText(e));
    }

    private String getText(DocumentEvent e){
        String text;
        try {
            Document doc = e.getDocument();
            // Reads the whole document, not just the changed range; if reading fails, the item
            // receives "".
            text = doc.getText(0, doc.getLength());
        }catch (Exception ex){
            ex.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Has a side effect: for empty or blank text it stores "" in the item and returns true, which
     * stops the caller from storing the raw text.
     */
    private boolean canUpdateWithEmptyContent(String text){
        if(!StringUtils.isEmpty(text) && !StringUtils.isBlank(text)){
            return false;
        }
        item.updateWithContent("");
        return true;
    }
}
