/*
 * Restricts a NumberItemView text field to integers by installing a document that vetoes any
 * insert that would leave text other than an optional sign followed by digits.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;

import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 整数属性输入框，只接受整数（可带正负号）
 */
public class IntegerItemView extends NumberItemView {

    public IntegerItemView(Item item, DocumentListener listener) {
        super(item, listener);
    }

    @Override
    protected void setDocument() {
        textField.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                // The check runs on the text as it would look after the insert, so pasted text and
                // typing in the middle of the field are judged in place. For example, inserting
                // "5" at offset 1 of "-2" tests "-52".
                String text = getText(0, getLength());
                // accept only integers
                if (!isInteger(text.substring(0, offs) + str + text.substring(offs)))
                    return;

                super.insertString(offs, str, a);
            }
        });
    }

    /**
     * Check the given string is an integer, or a sign typed before one
     */
    public static boolean isInteger(String text) {
        // The empty string also matches, so a field that is empty is still accepted.
        return text.matches("[+-]?\\d*");
    }
}
