/*
 * Shows one string property of an item as a label plus a text field, taking the label from
 * realDesc and the value from the first entry of getContents. The constructor reads both values
 * before building the views, then attaches either an ActionListener or a DocumentListener to the
 * field. refreshDataSource re-reads the value from the item and refreshUI writes the cached value
 * back into the field, so a refresh runs them in that order.
 */
package com.talvetra.mmpaas.panel.property_panel.view;

import com.talvetra.mmpaas.panel.property_panel.model.item.Item;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class StringItemView extends ItemView {
    private JTextField tf;
    private String desc;
    private String content;

    public StringItemView(Item item, ActionListener actionListener){
        super(item, null);
        // Set before initLeftRightView, because registerLeftView and registerRightView read desc
        // and content, and tf, used by the wiring below, is assigned only in registerRightView.
        desc = item.realDesc();
        // Only the first content entry is used; an empty contents array throws here.
        content = item.getContents()[0];
        initLeftRightView();
        // Wired after the view is built, so the setText in registerRightView does not reach the
        // listener.
        wireActionListener(actionListener);
    }

    public StringItemView(Item item, DocumentListener listener) {
        super(item, null);
        desc = item.realDesc();
        content = item.getContents()[0];
        initLeftRightView();
        wireListener(listener);
    }

    @Override
    public JComponent registerLeftView(){
        return getPropertyDesView(desc);
    }

    @Override
    public JComponent registerRightView(){
        tf = getPropertyInputView();
        // The document is installed before setText, so the initial value lands in it; its
        // insertString only forwards to PlainDocument.
        tf.setDocument(new PlainDocument(){
            @Override
            public void insertString(int offs, String str, AttributeSet attributeSet) throws BadLocationException {
                super.insertString(offs, str, attributeSet);
            }
        });
        tf.setText(content);
        // Caret at 0 keeps the start of a long value visible rather than its end.
        tf.setCaretPosition(0);
        return tf;
    }

    /**
     * The four corner slots stay empty for a string item.
     */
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

    private void wireListener(DocumentListener listener){
        // The listener goes on the current document, so a later setDocument on tf would detach it.
        final Document document = tf.getDocument();
        if(listener != null){
            document.addDocumentListener(listener);
        }
    }

    private void wireActionListener(ActionListener listener){
        if(listener == null){
            return;
        }
        tf.addActionListener(listener);
    }

    @Override
    protected void refreshUI() {
        // setText replaces the whole text, which reaches an attached DocumentListener as a remove
        // and an insert.
        tf.setText(content);
    }

    @Override
    protected String refreshDataSource() {
        // Caches the fresh value that refreshUI shows, so it must run before refreshUI.
        content = item.getContents()[0];
        return content;
    }

}
